/*
 * Binds the card discussion layout. Header cards from the view model fill discussionList and
 * comments fill replyList. Every change marks bits in mDirtyFlags and asks for a rebind.
 * executeBindings then reads and clears those bits and refreshes only the list whose bits are set.
 * Listeners on the two ObservableArrayLists are local fields 0 and 1, so replacing or changing
 * either list triggers a rebind. Without these listeners the views would not follow edits to the
 * lists.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel;

public class CardDiscussionBindingImpl extends CardDiscussionBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps the three views without bindings to their slots 3 to 5 in the bindings array; slots
        // 0 to 2 hold the coordinator and the two lists.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.carddiscussion_appBarLayout, 3);
        sViewsWithIds.put(R.id.carddiscussion_collapsing_toolbar, 4);
        sViewsWithIds.put(R.id.carddiscussion_toolbar, 5);
    }

    public CardDiscussionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots match the highest index used, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private CardDiscussionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are tracked: 0 is the comments list and 1 is the header cards list,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Clears the tags that were used to find these views, so the tags no longer sit on the
        // views once binding is set up.
        this.discussionList.setTag(null);
        this.replyList.setTag(null);
        this.coordinator.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills both lists even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in both masks that executeBindings checks (0xd and 0xe), so it forces
                // both lists to rebind.
                mDirtyFlags = 0x8L;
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
        // Variable id 3 is the discussion variable, the same id passed to notifyPropertyChanged;
        // any other id is rejected with false.
        if (3 == variableId) {
            setDiscussion((app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiscussion(@Nullable app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel Discussion) {
        this.mDiscussion = Discussion;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new view model makes both lists reread and their
            // listeners move to the new lists.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDiscussionComments((ObservableArrayList) object, fieldId);
            case 1 :
                return onChangeDiscussionHeaderCards((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDiscussionComments(ObservableArrayList DiscussionComments, int fieldId) {
        // Only field id 0 marks the comments list dirty (bit 0x1); any other id returns false and
        // leaves the flags as they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDiscussionHeaderCards(ObservableArrayList DiscussionHeaderCards, int fieldId) {
        // Same as the comments handler, but it sets bit 0x2, which only the header cards mask 0xe
        // includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList discussionHeaderCards = null;
        ObservableArrayList discussionComments = null;
        app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel discussion = mDiscussion;

        // 0xf covers all four flag bits; 0xd is comments, discussion and full invalidation (0x1,
        // 0x4, 0x8), and 0xe is header cards, discussion and full invalidation (0x2, 0x4, 0x8).
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (discussion != null) {
                    // read discussion.comments
                    discussionComments = discussion.getComments();
                }
                // Runs even when the list is null, so with a null view model the listener on the
                // previous comments list is replaced rather than left in place.
                updateRegistration(0, discussionComments);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (discussion != null) {
                    // read discussion.headerCards
                    discussionHeaderCards = discussion.getHeaderCards();
                }
                updateRegistration(1, discussionHeaderCards);
            }
        }
        // Example: a change in the comments list sets only 0x1, so 0x1 & 0xe is 0 and
        // discussionList is skipped while replyList below rebinds.
        if ((dirtyFlags & 0xeL) != 0) {
            // Passes the header cards, or null when no view model is set, with the three remaining
            // adapter arguments left null.
            BindingAdapters.setRecyclerViewData(this.discussionList, discussionHeaderCards, null, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setRecyclerViewData(this.replyList, discussionComments, null, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): discussion.comments
        flag 1 (0x2L): discussion.headerCards
        flag 2 (0x4L): discussion
        flag 3 (0x8L): null
    flag mapping end*/
}
