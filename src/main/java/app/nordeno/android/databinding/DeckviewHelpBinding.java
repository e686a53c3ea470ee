/*
 * Concrete binding for a single-root help layout whose RelativeLayout root is shown or hidden from
 * a Boolean LiveData on a DeckViewViewModel. setItem and the LiveData callback only set dirty bits
 * and request a rebind. executeBindings snapshots those bits, reads the item's getLoadingFlag()
 * LiveData, observes it as local field 0 and passes its current value to
 * BindingAdapters.setVisible for helpText.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.basic.R;

public class DeckviewHelpBinding extends app.nordeno.android.databinding.AbstractItemBinding  {

    /**
     * Starts with every bit set, so a pending bind is reported before the constructor's
     * invalidateAll sets 0x4.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The help text view is found by its id rather than a binding tag and gets slot 1; slot 0
        // is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.deckview_help0_text, 1);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout helpText;

    public DeckviewHelpBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DeckviewHelpBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.helpText = (android.widget.RelativeLayout) bindings[0];
        this.helpText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only id 3 is handled; any other id returns false, and a value that is not a
        // DeckViewViewModel fails the cast.
        if (3 == variableId) {
            setItem((app.nordeno.android.viewmodels.deckview.DeckViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable app.nordeno.android.viewmodels.deckview.DeckViewViewModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the LiveData registered in executeBindings; only a fieldId of 0 sets
                // bit 0x1 and returns true, so a rebind is scheduled.
                return onChangeItemLoadingFlag((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemLoadingFlag(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ItemLoadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a bit set after this point is kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> itemLoadingFlag = null;
        app.nordeno.android.viewmodels.deckview.DeckViewViewModel item = mItem;
        java.lang.Boolean itemLoadingFlagGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (item != null) {
                    // read item.loadingFlag
                    itemLoadingFlag = item.getLoadingFlag();
                }
                // Re-registered every pass so slot 0 tracks the LiveData of whichever item is
                // current.
                updateLiveDataRegistration(0, itemLoadingFlag);


                if (itemLoadingFlag != null) {
                    // read item.loadingFlag.getValue()
                    itemLoadingFlagGetValue = itemLoadingFlag.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a loading-flag change sets 0x1, and 0x1 & 0x7 is nonzero; the new Boolean,
            // or null when the item or its LiveData is null, goes to setVisible with the other
            // options null.
            app.adapter.BindingAdapters.setVisible(this.helpText, itemLoadingFlagGetValue, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Float) null, (java.lang.Float) null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.loadingFlag
        flag 1 (0x2L): item
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
