/*
 * Feeds the algorithm list of a deck view model into a RecyclerView inside a RelativeLayout root.
 * setModel, or setVariable, stores the model; a change to the model's ObservableArrayList arrives
 * through onFieldChange. Both paths set dirty bits and schedule a rebind. executeBindings then
 * re-reads the list, moves the listener onto it and hands it to
 * BindingAdapters.setRecyclerViewData.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public class ListBinding2 extends ModelBindingBase  {

    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public ListBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ListBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed-field slot, slot 0, and it holds the algorithms list.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit and lies inside the 0x7 mask, so the first pass
                // reads and binds the list.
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
        // Only id 3 is accepted, and it is routed through setModel; any other id returns false.
        if (3 == variableId) {
            setModel((DeckViewViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable DeckViewViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 marks a new model, which makes the next pass read the list from it again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelAlgorithms((androidx.databinding.ObservableArrayList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelAlgorithms(androidx.databinding.ObservableArrayList ModelAlgorithms, int fieldId) {
        // A notification with fieldId 0 sets 0x1, so the whole list is handed to the adapter call
        // again.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeckViewViewModel model = mModel;
        androidx.databinding.ObservableArrayList modelAlgorithms = null;

        // 0x7 covers all three bits, so any change (to the list, to the model, or a full
        // invalidation) re-reads the list. With a null model, null goes both to
        // updateRegistration, which drops the old list's listener, and to the adapter call.
        if ((dirtyFlags & 0x7L) != 0) {


                if (model != null) {
                    // read model.algorithms
                    modelAlgorithms = model.getAlgorithms();
                }
                updateRegistration(0, modelAlgorithms);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The adapter name and the layout kind are fixed strings, so only the list differs
            // from one pass to the next.
            BindingAdapters.setRecyclerViewData(this.recyclerView, modelAlgorithms, "AlgorithmChooserAdapter", "linear", null);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.algorithms
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
