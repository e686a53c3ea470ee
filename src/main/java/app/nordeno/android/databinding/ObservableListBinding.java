/*
 * Keeps a RecyclerView in step with the gallery list of a GalleriesViewModel. setItem and
 * list-change callbacks set bits in a shared dirty mask under a lock. executeBindings swaps that
 * mask to zero, reads the model's list, re-registers an observer on it and hands the list to
 * BindingAdapters.setRecyclerViewData. ViewDataBinding runs that pass after requestRebind.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BindingAdapters;
import app.galleries.deckhead.GalleriesViewModel;

public class ObservableListBinding extends ListBinding  {

    // Dirty flags: 0x1 = item.decks changed, 0x2 = item set, 0x4 = invalidate all
    public long mDirtyFlags = -1L;

    public ObservableListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1,
                (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the binding id of the item variable
        if (3 == variableId) {
            setItem((GalleriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable GalleriesViewModel item) {
        this.item = item;
        synchronized(this) {
            // OR keeps flags already pending, so a list change and a new item can both wait for a
            // single rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDecks((ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDecks(ObservableArrayList itemDecks, int fieldId) {
        // Only field id 0 marks the list dirty and reports a change; any other id returns false
        // and leaves the mask alone.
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
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during this pass set
            // fresh bits and cause another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableArrayList itemDecks = null;
        GalleriesViewModel item = this.item;

        // The mask 0x7 covers all three flags. For example, after setItem only bit 2 is set, and 2
        // & 7 is nonzero, so the new item's galleries are observed and shown. With a null item,
        // both calls receive null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (item != null) {
                    // read item.galleries
                    itemDecks = item.getGalleries();
                }
                updateRegistration(0, itemDecks);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setRecyclerViewData(this.recyclerView, itemDecks, null, null, null);
        }
    }
}
