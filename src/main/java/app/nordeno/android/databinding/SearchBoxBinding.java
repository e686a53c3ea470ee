/*
 * Binds the gallery search layout to a GalleriesViewModel. The view model's focus listener is set
 * on the search box, and an ObservableBoolean read through getNoResults decides whether the hit
 * count text is visible. Setting the view model, or a change of that boolean, sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings then takes and clears the bits and updates
 * only the views they cover. Bits: 0x1 boolean changed, 0x2 view model replaced, 0x4 full
 * invalidate.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.galleries.deckhead.GalleriesViewModel;

public class SearchBoxBinding extends SearchResultsBinding {

    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Slots 3, 4 and 5 of the bindings array are found by these view ids, and the constructor
        // casts them to the search layout, Stats and Hits views.
        viewIdMap.put(R.id.galleries_searchLayout, 3);
        viewIdMap.put(R.id.galleries_hitCount, 4);
        viewIdMap.put(R.id.galleries_hits, 5);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView hitCountText;
    // state
    public long mDirtyFlags = -1;
    
    public SearchBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }
    
    private SearchBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observed field, the boolean registered in slot 0.
        // SearchResultsBinding keeps only searchBox from slot 1; slots 0 and 2 are stored here.
        super(bindingComponent, root, 1
            , (com.algolia.instantsearch.ui.views.Stats) bindings[4]
            , (com.algolia.instantsearch.ui.views.Hits) bindings[5]
            , (com.algolia.instantsearch.ui.views.SearchBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        );
        this.searchBox.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hitCountText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.hitCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting 0x4 alone is enough, since it lies in both masks 0x6 and 0x7 tested in
     * executeBindings.
     */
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Variable id 3 goes to setViewModel; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((GalleriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 lies in both masks, so a new view model rereads both the focus listener and the
     * boolean and moves the slot 0 registration to the new boolean.
     */
    @Override
    public void setViewModel(@Nullable GalleriesViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
                return onChangeViewModelFocused((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1. Because 0x1 is outside mask 0x6, a boolean change updates
     * visibility without resetting the focus listener.
     */
    private boolean onChangeViewModelFocused(androidx.databinding.ObservableBoolean ViewModelFocused, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: flags 0x1 match 0x7 but not 0x6, so only the boolean is reread and setVisible runs;
     * flags 0x2 or 0x4 match both masks.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnFocusChangeListener viewModelFocusListener = null;
        boolean viewModelFocusedGet = false;
        GalleriesViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelFocused = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if ((dirtyFlags & 0x6L) != 0) {
                        // Without a view model the listener stays null, and null is what the
                        // search box receives below.
                        if (viewModel != null) {
                            // read viewModel.focusListener
                            viewModelFocusListener = viewModel.getFocusListener();
                        }
                }

                if ((dirtyFlags & 0x7L) != 0) {

                        // read viewModel != null ? viewModel.focused : null
                        viewModelFocused = (viewModel != null) ? viewModel.getNoResults() : null;
                        updateRegistration(0, viewModelFocused);


                        // viewModelFocusedGet stays false when the view model or the boolean is
                        // null, so setVisible receives false in that case.
                        if (viewModelFocused != null) {
                            // read viewModel.focused.get()
                            viewModelFocusedGet = viewModelFocused.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            this.searchBox.setOnQueryTextFocusChangeListener(viewModelFocusListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.setVisible(this.hitCountText, viewModelFocusedGet, null, null, null, null);
        }
    }
}
