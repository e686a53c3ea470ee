/*
 * Binds one discussion comment's view model to a row made of a title, a subtitle, a divider and a
 * clickable root, and opens a popup menu when the row is tapped. A new model set through
 * setVariable, or a change in any of the four observables the model exposes, sets a bit in
 * mDirtyFlags and schedules a rebind. executeBindings takes and clears those bits, re-reads only
 * the observables that changed, moves the listeners to them and writes their values to the views.
 * onClick reads mComment when the tap happens and sends the menu request through the current
 * CardDiscussionActivity.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deck.model.CardDiscussion;
import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.infrastructure.io.Authentication;
import app.nordeno.android.ui.callback.CardDiscussionCommentMenu;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.view.CardDiscussionActivity;
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CommentBinding extends CommentItemBindingBase implements ClickListener.ClickHandler{

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickListener;

    /**
     * mapBindings gathers the tagged views of root into four slots, and the private constructor
     * then casts each slot to its view type.
     */
    public CommentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private CommentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of four is the number of observable slots that executeBindings passes to
        // updateRegistration: 0 is isOwnComment, 1 is commentInfo, 2 is colorField and 3 is
        // contentField. In the array, index 0 is the root, 1 the subtitle, 2 the divider and 3 the
        // title.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This replaces the bits instead of ORing them. Every group mask in executeBindings
        // contains 0x20, so all four observables are read again on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted. It stores the model directly in mComment, sets bit 0x10
        // and schedules a rebind. Any other id returns false and changes nothing.
        if (3 == variableId) {
            this.mComment = (CardDiscussionCommentViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration, so this switch maps it
        // back to the observable that fired. An unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCommentIsOwnComment((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCommentCommentInfo((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCommentColorField((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeCommentContentField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentIsOwnComment(androidx.databinding.ObservableBoolean CommentIsOwnComment, int fieldId) {
        // fieldId 0 is the whole-value change that ObservableBoolean and ObservableField report
        // when they are set. Returning true makes ViewDataBinding request a rebind. Any other id
        // is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentCommentInfo(androidx.databinding.ObservableField<java.lang.String> CommentCommentInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentColorField(androidx.databinding.ObservableField<java.lang.Integer> CommentColorField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentContentField(androidx.databinding.ObservableField<java.lang.String> CommentContentField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed under the lock. A change that arrives during this pass
        // therefore sets fresh bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardDiscussionCommentViewModel comment = mComment;
        androidx.databinding.ObservableBoolean commentIsOwnComment = null;
        androidx.databinding.ObservableField<java.lang.String> commentCommentInfo = null;
        java.lang.String commentCommentInfoGet = null;
        boolean commentIsOwnCommentGet = false;
        androidx.databinding.ObservableField<java.lang.Integer> commentColorField = null;
        java.lang.Integer commentColorFieldGet = null;
        androidx.databinding.ObservableField<java.lang.String> commentContentField = null;
        java.lang.String commentContentFieldGet = null;

        // 0x3f is the union of all six bits. Each inner mask joins one observable's bit with 0x10
        // and 0x20; for example, 0x34 is 0x4|0x10|0x20. A new comment or a full invalidation
        // re-reads every observable, while a lone colorField change (0x4) re-reads only
        // colorField.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                    if (comment != null) {
                        // read comment.isOwnComment
                        commentIsOwnComment = comment.isOwnComment();
                    }
                    // This call is made even when the value is null. It drops the listener on the
                    // previous comment's observable in slot 0 and watches the new one, if there is
                    // one.
                    updateRegistration(0, commentIsOwnComment);


                    if (commentIsOwnComment != null) {
                        // read comment.isOwnComment.get()
                        commentIsOwnCommentGet = commentIsOwnComment.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (comment != null) {
                        // read comment.commentInfo
                        commentCommentInfo = comment.getCommentInfo();
                    }
                    updateRegistration(1, commentCommentInfo);


                    if (commentCommentInfo != null) {
                        // read comment.commentInfo.get()
                        commentCommentInfoGet = commentCommentInfo.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (comment != null) {
                        // read comment.colorField
                        commentColorField = comment.getColorField();
                    }
                    updateRegistration(2, commentColorField);


                    if (commentColorField != null) {
                        // read comment.colorField.get()
                        commentColorFieldGet = commentColorField.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (comment != null) {
                        // read comment.contentField
                        commentContentField = comment.getContentField();
                    }
                    updateRegistration(3, commentContentField);


                    if (commentContentField != null) {
                        // read comment.contentField.get()
                        commentContentFieldGet = commentContentField.get();
                    }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, commentContentFieldGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // a missing color leaves the current text color untouched
            if (commentColorFieldGet != null) {
                this.subtitleView.setTextColor(commentColorFieldGet.intValue());
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            BindingAdapters.setTextHtml(this.subtitleView, commentCommentInfoGet);
        }
        // If there is no comment or no isOwnComment observable, false is passed as the divider's
        // hidden state.
        if ((dirtyFlags & 0x31L) != 0) {

            BindingAdapters.setHiddenState(this.divider, commentIsOwnCommentGet, null, null, null, null);
        }
        // The listener was built in the constructor with this binding as its handler and id 1.
        // Only the full-invalidation bit attaches it here, so setting a new comment does not
        // attach it again.
        if ((dirtyFlags & 0x20L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    @Override
    public final void onClick(int viewId, android.view.View view){
        // comment
        CardDiscussionCommentViewModel comment = mComment;

        if (comment != null) {
            // The event is logged on every tap that has a comment, even when no activity is found
            // or no menu opens.
            AnalyticsLogger.INSTANCE.logEventValue("carddiscussioncomment_click", null);
            NordeNoActivity currentActivity = null;
            // The activity is looked up through a weak reference at tap time. It is used only if
            // it is still alive and is a CardDiscussionActivity; otherwise currentActivity stays
            // null and the cast below gives null.
            WeakReference activityReference = AppHelper.activityRef;
            if (activityReference != null) {
                NordeNoActivity referencedActivity = (NordeNoActivity) activityReference.get();
                if (referencedActivity != null && referencedActivity instanceof CardDiscussionActivity) {
                    currentActivity = referencedActivity;
                }
            }
            CardDiscussionActivity activity = (CardDiscussionActivity) currentActivity;
            if (activity != null) {
                CardDiscussion commentData = comment.getCommentData();
                // If the comment data is missing, no menu opens. In the user check below,
                // Objects.equals counts two null IDs as equal, so no menu opens then, but a menu
                // does open when only one of the two IDs is null.
                if (commentData != null) {
                    // the popup menu is only offered for comments of other users
                    if (!Objects.equals(commentData.getUserID(), Authentication.INSTANCE.getUid())) {
                        // The request goes through activity.runRouted under a named route. It
                        // carries a new menu built from the activity, the tapped view and the
                        // comment data.
                        activity.runRouted("CardDiscussionActivity.onOpenPopupMenuRequested", new CardDiscussionCommentMenu(activity, view, commentData));
                    }
                }
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment.isOwnComment
        flag 1 (0x2L): comment.commentInfo
        flag 2 (0x4L): comment.colorField
        flag 3 (0x8L): comment.contentField
        flag 4 (0x10L): comment
        flag 5 (0x20L): null
    flag mapping end*/
}
