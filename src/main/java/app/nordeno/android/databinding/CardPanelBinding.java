/*
 * Concrete binding for a layout with several root views that shows or hides one counter from a
 * Boolean LiveData on a CardViewViewModel. Setters and the LiveData callback only set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, reads the
 * model's isLoading() LiveData, observes it as local field 0 and passes its value to
 * BindingAdapters.setVisible for fourthCounter.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CardPanelBinding extends app.nordeno.android.databinding.CountersBinding  {

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows it to 0x4.
     */
    public long mDirtyFlags = -1L;

    public CardPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings scans all roots into 9 slots, which the private constructor casts to four
        // divider Views and five AppCompatTextView counters.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, null, null));
    }

    private CardPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 1
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[0]
        , (android.view.View) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
        this.firstDivider.setTag(null);
        this.secondDivider.setTag(null);
        this.thirdDivider.setTag(null);
        this.fourthDivider.setTag(null);
        this.firstCounter.setTag(null);
        this.secondCounter.setTag(null);
        this.thirdCounter.setTag(null);
        this.fourthCounter.setTag(null);
        this.fifthCounter.setTag(null);
        setRootTag(roots);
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
        // Only variable id 3, the id setViewModel announces, is accepted; another id returns
        // false, and a value of another type fails the cast.
        if (3 == variableId) {
            setViewModel((app.nordeno.android.viewmodels.cardview.CardViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel ViewModel) {
        this.viewModel = ViewModel;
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
                return onChangeViewModelVisibleLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelVisibleLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisibleLive, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which makes the library schedule a rebind;
        // other ids return false.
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
        // Copying and clearing under the lock keeps any bit set by another thread after this point
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisibleLive = null;
        app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelVisibleLiveGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visibleLive
                    viewModelVisibleLive = viewModel.isLoading();
                }
                // Re-registered on every pass so that, after a view model swap, slot 0 follows the
                // new model's LiveData rather than the old one.
                updateLiveDataRegistration(0, viewModelVisibleLive);


                if (viewModelVisibleLive != null) {
                    // read viewModel.visibleLive.getValue()
                    viewModelVisibleLiveGetValue = viewModelVisibleLive.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: setViewModel(vm) sets 0x2, and 0x2 & 0x7 is nonzero, so vm.isLoading() is
            // read; its value, or null if vm or the LiveData is null, goes to setVisible.
            app.adapter.BindingAdapters.setVisible(this.fourthCounter, viewModelVisibleLiveGetValue, (java.lang.Boolean) null, (java.lang.Boolean) java.lang.Boolean.TRUE, (java.lang.Float) null, (java.lang.Float) null);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.visibleLive
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
