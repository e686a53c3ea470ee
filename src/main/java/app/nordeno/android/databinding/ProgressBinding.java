/*
 * Binds an EvleRelViewModel to a frame holding a RecyclerView and a progress bar. The view model's
 * side states feed the list, and its loading LiveData drives the progress bar. setViewModel and
 * changes to loading set bits in mDirtyFlags and request a rebind. executeBindings then takes
 * those bits, reads and re-observes loading, and refreshes only the views whose inputs changed.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewState;

import java.util.List;

public class ProgressBinding extends RecyclerViewBinding{
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout frame;
    /**
     * Bit 1 is the loading LiveData (observer slot 0), bit 2 the view model variable and bit 4 a
     * full rebind.
     */
    public long mDirtyFlags;

    public ProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the frame root at 0, the RecyclerView at 1 and the progress bar at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 reserves a single observer slot, used for the loading LiveData.
        super(bindingComponent, root, 1, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1;
        this.progressBar = (ProgressBar) bindings[2];
        super.recyclerView.setTag(null);
        this.frame = (FrameLayout) bindings[0];
        this.frame.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // app.nordeno.android.databinding.RecyclerViewBinding
    public void setViewModel(@Nullable EvleRelViewModel evleRelViewModel) {
        this.viewModel = evleRelViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }
        // 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        List list;
        Boolean bool;
        long j;
        synchronized(this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EvleRelViewModel evleRelViewModel = this.viewModel;
        // 7 covers all three bits. The side-state list is read only for bits 2 or 4 and is not
        // observed, so a new list inside the same view model reaches the RecyclerView only after
        // setViewModel or invalidateAll.
        long j2 = j & 7;
        if (j2 != 0) {
            if ((j & 6) != 0) {
                DeckSideViewState deckViewState = evleRelViewModel != null ? evleRelViewModel.getUseCase() : null;
                if (deckViewState != null) {
                    list = deckViewState.getSideStates();
                } else {
                    list = null;
                }
            } else {
                list = null;
            }
            // Loading is read and re-registered whenever any bit is set. A loading change alone (j
            // = 1) therefore updates the progress bar while the list section, masked by 6, is
            // skipped.
            MutableLiveData<Boolean> mutableLiveData = evleRelViewModel != null ? evleRelViewModel.getLoading() : null;
            updateLiveDataRegistration(0, mutableLiveData);
            if (mutableLiveData != null) {
                bool = mutableLiveData.getValue();
            } else {
                bool = null;
            }
        } else {
            list = null;
            bool = null;
        }
        if ((j & 6) != 0) {
            BindingAdapters.setRecyclerViewData(super.recyclerView, list, null, null, null);
        }
        if (j2 != 0) {
            BindingAdapters.setHiddenInverted(this.progressBar, bool, null, null, null, null);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            // 4 alone triggers both the list section and the loading section, since masks 6 and 7
            // both include it.
            this.mDirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        // Only slot 0 exists. A whole-value change (i3 == 0) sets bit 1 and returns true to
        // schedule a rebind.
        if (i2 != 0) {
            return false;
        }
        MutableLiveData<Boolean> mutableLiveData = (MutableLiveData) obj;
        if (i3 != 0) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        if (3 != i2) {
            return false;
        }
        setViewModel((EvleRelViewModel) obj);
        return true;
    }
}
