/*
 * Keeps a card layout of eleven views in step with a DeckViewCardViewModel, and sends the layout's
 * clicks and attach/detach events back to that model. setVariable and onFieldChange only set bits
 * in the shared mDirtyFlags mask: one bit per observable model field, one for the model itself and
 * one for a full refresh. executeBindings later takes and clears that mask, then pushes only the
 * affected values into the views. Each observable it reads is registered under an index, so later
 * changes to it come back through onFieldChange with that same index. The click, attach and detach
 * handlers read the current model when the event fires and do nothing while it is null.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.AttachCallback;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.generated.callback.DetachCallback;

/**
 * Takes card, label, spacer and mViewModel from CardBindingBase. It also handles its own attach,
 * click and detach callback objects, which the constructor creates with this binding as their
 * handler.
 */
public class DeckViewSideBinding extends CardBindingBase  implements AttachCallback.AttachHandler, ClickListener.ClickHandler, DetachCallback.DetachHandler {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Visible only while viewModel.isMenuEnabled is true; a click on it opens the same popup menu
     * as a click on the card.
     */
    @NonNull
    public final android.view.View textView21;
    /**
     * Visible only while viewModel.hasMediaError is true.
     */
    @NonNull
    public final android.view.View textView9;
    /**
     * Visible only while viewModel.isMissingMedia is true.
     */
    @NonNull
    public final android.widget.ProgressBar titleImageProgress;
    /**
     * Gets the text content, and its maximum line count comes from viewModel.textLength.
     */
    @NonNull
    public final app.nordeno.android.infrastructure.tools.AutoResizeTextView titleText;
    /**
     * Filled by setImageSource, which always receives both the bitmap and the Uri from the view
     * model.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView titleThumbnail;
    /**
     * Passed to setLatexCommon with the text content, the back-visible state and the
     * deckview_minicard_width dimension.
     */
    @NonNull
    public final android.widget.RelativeLayout titleTextBackground;
    /**
     * Shows viewModel.answerText.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    // listeners
    @Nullable
    public final androidx.databinding.adapters.ViewBindingAdapter.OnViewAttachedToWindow mOldViewModelCardViewAttachedAndroidViewViewOnAttachStateChangeListener;
    /**
     * Installed on the card together with the attach listener; on detach the model gets
     * setUserSeeingThisItem(false), and on attach it gets true.
     */
    @Nullable
    public final androidx.databinding.adapters.ViewBindingAdapter.OnViewDetachedFromWindow mOldViewModelCardViewDetachedAndroidViewViewOnAttachStateChangeListener;
    /**
     * Click listener for the card (id 1).
     */
    @Nullable
    public final android.view.View.OnClickListener mInternalBinding_1Listener;
    /**
     * Click listener for textView21 (id 4); it leads to the same openPopupMenu call as the card's
     * listener.
     */
    @Nullable
    public final android.view.View.OnClickListener mInternalBinding_2Listener;

    /**
     * mapBindings walks root and collects the 11 views into an array indexed 0 to 10, which the
     * private constructor then unpacks by index.
     */
    public DeckViewSideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }
    /**
     * Indexes 1 to 3 go to the base class fields (spacer, label, card), and 0 plus 4 to 10 go to
     * this class's fields. If the layout has a view of another type at an index, the cast here
     * throws ClassCastException.
     */
    private DeckViewSideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 11
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.Space) bindings[1]
            );
        // Once a view is held in a field, its tag from view lookup is cleared, so the tag is free
        // and does not keep stale lookup data.
        this.card.setTag(null);
        this.label.setTag(null);
        this.spacer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView21 = (android.view.View) bindings[10];
        this.textView21.setTag(null);
        this.textView9 = (android.view.View) bindings[4];
        this.textView9.setTag(null);
        this.titleImageProgress = (android.widget.ProgressBar) bindings[5];
        this.titleImageProgress.setTag(null);
        this.titleText = (app.nordeno.android.infrastructure.tools.AutoResizeTextView) bindings[6];
        this.titleText.setTag(null);
        this.titleThumbnail = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.titleThumbnail.setTag(null);
        this.titleTextBackground = (android.widget.RelativeLayout) bindings[8];
        this.titleTextBackground.setTag(null);
        this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mOldViewModelCardViewAttachedAndroidViewViewOnAttachStateChangeListener = new AttachCallback(this, 2);
        mOldViewModelCardViewDetachedAndroidViewViewOnAttachStateChangeListener = new DetachCallback(this, 3);
        mInternalBinding_2Listener = new ClickListener(this, 4);
        mInternalBinding_1Listener = new ClickListener(this, 1);
        // Sets the refresh bit so that the first executeBindings pushes every value and installs
        // the listeners; without it the views keep their layout defaults until some field changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the mask with 0x1000 alone instead of ORing into it. That is enough because
        // every mask tested in executeBindings includes 0x1000, so all blocks run on the next
        // pass.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, meaning a change has been recorded that executeBindings
            // has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id returns false and changes nothing. A value
        // of the wrong type throws ClassCastException at the cast. Null is accepted, and on the
        // next pass every bound view falls back to its default.
        if (3 == variableId) {
            this.mViewModel = (app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel) variable;
            synchronized(this) {
                // Bit 0x800 is in every per-field mask (all of the form 0x18xx), so a new model
                // causes all eleven fields to be re-read on the next pass.
                mDirtyFlags |= 0x800L;
            }
            // Notifies observers of this binding about property 3, then schedules the pass that
            // consumes the new bit.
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
        // localFieldId is the index given to updateRegistration in executeBindings, and each case
        // sets the bit with that number, for example index 3 sets 0x8. Only fieldId 0 is acted on;
        // other field ids and unknown indexes return false and set nothing.
        switch (localFieldId) {
            case 0 :
                // viewModel.imageUri
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                // viewModel.textContent
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                // viewModel.image
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                // viewModel.textLength
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4 :
                // viewModel.hasMediaError
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5 :
                // viewModel.isMissingMedia
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6 :
                // viewModel.isFrontVisible
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7 :
                // viewModel.isBackVisible
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8 :
                // viewModel.answerText
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9 :
                // viewModel.isMenuEnabled
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10 :
                // viewModel.sideName
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies the mask and zeroes it under the lock. A change reported while the views are
        // being updated then sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0; when viewModel or one of its observables is null,
        // these defaults are what reach the views.
        boolean ViewModelIsMenuEnabledGet = false;
        android.net.Uri ViewModelImageUriGetInvokeToGetUri = null;
        java.lang.String ViewModelAnswerTextGet = null;
        java.lang.String ViewModelSideNameGet = null;
        java.lang.String ViewModelTextContentGet = null;
        androidx.databinding.ObservableField<android.net.Uri> ViewModelImageUri = null;
        androidx.databinding.ObservableBoolean ViewModelIsMenuEnabled = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelAnswerText = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelSideName = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTextContent = null;
        app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel viewModel = this.mViewModel;
        boolean ViewModelIsFrontVisibleGet = false;
        androidx.databinding.ObservableBoolean ViewModelIsFrontVisible = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsBackVisibleGet = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelTextLengthGet = 0;
        androidx.databinding.ObservableBoolean ViewModelIsBackVisible = null;
        boolean ViewModelHasMediaErrorGet = false;
        androidx.databinding.ObservableBoolean ViewModelHasMediaError = null;
        androidx.databinding.ObservableField<java.lang.Integer> ViewModelTextLength = null;
        android.graphics.Bitmap ViewModelImageGet = null;
        boolean ViewModelIsMissingMediaGet = false;
        androidx.databinding.ObservableBoolean ViewModelIsMissingMedia = null;
        androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelImage = null;

        // Each read block runs when its own bit, the model bit 0x800 or the refresh bit 0x1000 is
        // set. For example, a change to textLength alone leaves the mask at 0x8, so only the
        // blocks tested against 0x1808 run, both here and in the view updates below.
        if ((dirtyFlags & 0x1805L) != 0) {

                if (viewModel != null) {
                    // read viewModel.imageUri
                    ViewModelImageUri = viewModel.getImageUri();
                    // read viewModel.image
                    ViewModelImage = viewModel.getImage();
                }
                // Registration happens even when viewModel is null, which points each index at the
                // current observable or at null. These index numbers must match the cases in
                // onFieldChange.
                updateRegistration(0, ViewModelImageUri);
                updateRegistration(2, ViewModelImage);


                // imageUri and image share one block because both feed the single setImageSource
                // call further down.
                if (ViewModelImageUri != null) {
                    // read viewModel.imageUri.get()
                    ViewModelImageUriGetInvokeToGetUri = ViewModelImageUri.get();
                }
                if (ViewModelImage != null) {
                    // read viewModel.image.get()
                    ViewModelImageGet = ViewModelImage.get();
                }
        }
        // textContent and isBackVisible are read together because setLatexCommon needs both. A
        // change to either one re-reads both values.
        if ((dirtyFlags & 0x1882L) != 0) {

                if (viewModel != null) {
                    // read viewModel.textContent
                    ViewModelTextContent = viewModel.getTextContent();
                    // read viewModel.isBackVisible
                    ViewModelIsBackVisible = viewModel.isBackVisible();
                }
                updateRegistration(1, ViewModelTextContent);
                updateRegistration(7, ViewModelIsBackVisible);


                if (ViewModelTextContent != null) {
                    // read viewModel.textContent.get()
                    ViewModelTextContentGet = ViewModelTextContent.get();
                }
                if (ViewModelIsBackVisible != null) {
                    // read viewModel.isBackVisible.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsBackVisibleGet = ViewModelIsBackVisible.get();
                }
        }
        if ((dirtyFlags & 0x1808L) != 0) {

                if (viewModel != null) {
                    // read viewModel.textLength
                    ViewModelTextLength = viewModel.getTextLength();
                }
                updateRegistration(3, ViewModelTextLength);


                // safeUnbox turns a null Integer into 0, so a missing textLength ends up as
                // setMaxLines(0).
                if (ViewModelTextLength != null) {
                    // read viewModel.textLength.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelTextLengthGet = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelTextLength.get());
                }
        }
        if ((dirtyFlags & 0x1810L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasMediaError
                    ViewModelHasMediaError = viewModel.getHasMediaError();
                }
                updateRegistration(4, ViewModelHasMediaError);


                if (ViewModelHasMediaError != null) {
                    // read viewModel.hasMediaError.get()
                    ViewModelHasMediaErrorGet = ViewModelHasMediaError.get();
                }
        }
        if ((dirtyFlags & 0x1820L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isMissingMedia
                    ViewModelIsMissingMedia = viewModel.isMissingMedia();
                }
                updateRegistration(5, ViewModelIsMissingMedia);


                if (ViewModelIsMissingMedia != null) {
                    // read viewModel.isMissingMedia.get()
                    ViewModelIsMissingMediaGet = ViewModelIsMissingMedia.get();
                }
        }
        if ((dirtyFlags & 0x1840L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFrontVisible
                    ViewModelIsFrontVisible = viewModel.isFrontVisible();
                }
                updateRegistration(6, ViewModelIsFrontVisible);


                if (ViewModelIsFrontVisible != null) {
                    // read viewModel.isFrontVisible.get()
                    ViewModelIsFrontVisibleGet = ViewModelIsFrontVisible.get();
                }
        }
        if ((dirtyFlags & 0x1900L) != 0) {

                if (viewModel != null) {
                    // read viewModel.answerText
                    ViewModelAnswerText = viewModel.getAnswerText();
                }
                updateRegistration(8, ViewModelAnswerText);


                if (ViewModelAnswerText != null) {
                    // read viewModel.answerText.get()
                    ViewModelAnswerTextGet = ViewModelAnswerText.get();
                }
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isMenuEnabled
                    ViewModelIsMenuEnabled = viewModel.isMenuEnabled();
                }
                updateRegistration(9, ViewModelIsMenuEnabled);


                if (ViewModelIsMenuEnabled != null) {
                    // read viewModel.isMenuEnabled.get()
                    ViewModelIsMenuEnabledGet = ViewModelIsMenuEnabled.get();
                }
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sideName
                    ViewModelSideName = viewModel.getSideName();
                }
                updateRegistration(10, ViewModelSideName);


                if (ViewModelSideName != null) {
                    // read viewModel.sideName.get()
                    ViewModelSideNameGet = ViewModelSideName.get();
                }
        }
        // The listener objects are final and never replaced, so they are installed only on a full
        // refresh, never on model or field changes.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.card.setOnClickListener(mInternalBinding_1Listener);
            // The library method takes the detach listener before the attach listener, which sets
            // this argument order.
            androidx.databinding.adapters.ViewBindingAdapter.setOnAttachStateChangeListener(this.card, mOldViewModelCardViewDetachedAndroidViewViewOnAttachStateChangeListener, mOldViewModelCardViewAttachedAndroidViewViewOnAttachStateChangeListener);
            this.textView21.setOnClickListener(mInternalBinding_2Listener);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // the card turns invisible while there is a non-blank answer text
            boolean answerTextBlank = ViewModelAnswerTextGet == null || kotlin.text.StringsKt.isBlank(ViewModelAnswerTextGet);
            // Both the card's visibility and subtitleText depend only on answerText, so they are
            // updated under the same mask.
            app.adapter.BindingAdapters.setVisibility(this.card, answerTextBlank ? View.VISIBLE : View.INVISIBLE, null, null, null);
            app.adapter.BindingAdapters.setText(this.subtitleText, ViewModelAnswerTextGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            // The side name goes to the label held by the base class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, ViewModelSideNameGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            // The spacer follows isFrontVisible; with a null model or null observable it receives
            // false.
            app.adapter.BindingAdapters.setVisible(this.spacer, ViewModelIsFrontVisibleGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            app.adapter.BindingAdapters.setVisible(this.textView21, ViewModelIsMenuEnabledGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            app.adapter.BindingAdapters.setVisible(this.textView9, ViewModelHasMediaErrorGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            app.adapter.BindingAdapters.setVisible(this.titleImageProgress, ViewModelIsMissingMediaGet, null, null, null, null);
        }
        // Uses the unboxed count read under the same mask, so a null count arrives here as 0.
        if ((dirtyFlags & 0x1808L) != 0) {

            this.titleText.setMaxLines(androidxDatabindingViewDataBindingSafeUnboxViewModelTextLengthGet);
        }
        // Tests only the textContent bit, so a change to isBackVisible alone leaves titleText
        // untouched while still refreshing titleTextBackground below.
        if ((dirtyFlags & 0x1802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ViewModelTextContentGet);
        }
        if ((dirtyFlags & 0x1805L) != 0) {

            // The bitmap and the Uri are passed together; which of them wins is left to
            // setImageSource.
            app.adapter.BindingAdapters.setImageSource(this.titleThumbnail, ViewModelImageGet, ViewModelImageUriGetInvokeToGetUri);
        }
        if ((dirtyFlags & 0x1882L) != 0) {

            // getDimension returns the value in pixels as a float, and it is read from the
            // resources again on each call.
            app.adapter.BindingAdapters.setLatexCommon(this.titleTextBackground, ViewModelTextContentGet, androidxDatabindingViewDataBindingSafeUnboxViewModelIsBackVisibleGet, this.titleTextBackground.getResources().getDimension(R.dimen.deckview_minicard_width));
        }
    }
    @Override
    public final void onViewAttached(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // The model is copied to a local first, so the null check and the call use the same object
        // even if setVariable runs in between. A null model drops the event.
        if (viewModelJavaLangObjectNull) {
            viewModel.setUserSeeingThisItem(true);
        }
    }
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // Both 1 (card) and 4 (textView21) forward the clicked view to the same viewModel.openPopupMenu.
        // Any other id is ignored.
        switch(callbackArg_0) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The clicked view itself is passed on, so openPopupMenu receives the card for
                    // id 1 and textView21 for id 4.
                    viewModel.openPopupMenu(callbackArg_1);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Same call as case 1, with textView21 as the argument.
                    viewModel.openPopupMenu(callbackArg_1);
                }
                break;
            }
        }
    }
    @Override
    public final void onViewDetached(int callbackArg_0, android.view.View callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        // Mirrors onViewAttached: when the card leaves the window the model is told the item is no
        // longer seen, and a null model drops the event.
        if (viewModelJavaLangObjectNull) {
            viewModel.setUserSeeingThisItem(false);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.imageUri
        flag 1 (0x2L): viewModel.textContent
        flag 2 (0x4L): viewModel.image
        flag 3 (0x8L): viewModel.textLength
        flag 4 (0x10L): viewModel.hasMediaError
        flag 5 (0x20L): viewModel.isMissingMedia
        flag 6 (0x40L): viewModel.isFrontVisible
        flag 7 (0x80L): viewModel.isBackVisible
        flag 8 (0x100L): viewModel.answerText
        flag 9 (0x200L): viewModel.isMenuEnabled
        flag 10 (0x400L): viewModel.sideName
        flag 11 (0x800L): viewModel
        flag 12 (0x1000L): invalidate all
    flag mapping end*/
}
