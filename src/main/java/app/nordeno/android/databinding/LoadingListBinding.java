/*
 * Drives a loading list from an EvleRelViewModel. The LiveData from getCardsLoading sets the
 * progress bar's visibility, and the ObservableArrayList from getCards goes to the recycler view.
 * Slots 0 and 1 feed dirty bits 0 and 1, setViewModel sets bit 2 and invalidateAll sets bit 3.
 * executeBindings re-reads and re-binds only the side whose mask matches.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.adapter.BindingAdapters;

/**
 * Binds a EvleRelViewModel to a progress bar and a recycler view, tracking pending work as bits
 * in mDirtyFlags.
 */
public class LoadingListBinding extends ProgressListBinding {

    /**
     * Root view from slot 0; the two bound children in slots 1 and 2 go to ProgressListBinding
     * instead.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty bits: 0 viewModel.editEnabledLive, 1 viewModel.cardViewModels, 2 viewModel, 3 rebind all
    public long mDirtyFlags = -1L;

    public LoadingListBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots are filled: the root plus two bound children. Null is passed for the id map
        // because no view has an id without a binding.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, null, null));
    }

    private LoadingListBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Two observable slots: 0 for the loading LiveData and 1 for the cards list.
        super(_bindingComponent, _root, 2
                , (android.widget.ProgressBar) _bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) _bindings[1]
        );
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone matches both 0xd and 0xe, so the first bind reads and binds both the
            // progress bar and the list.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.nordeno.android.viewmodels.evlerel.EvleRelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.nordeno.android.viewmodels.evlerel.EvleRelViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 2 is in both masks, so a new view model re-registers both slots against its own
            // observables.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelEditEnabledLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelCardViewModels((androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.deckview.DeckViewViewModel>) object, fieldId);
        }
        return false;
    }

    /**
     * A LiveData value change marks bit 0. The next pass re-reads the value and updates only the
     * progress bar, since 0xe lacks bit 0.
     */
    private boolean onChangeViewModelEditEnabledLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEditEnabledLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A list change reported with fieldId 0 sets bit 1, and the list is then passed to the
     * recycler view again.
     */
    private boolean onChangeViewModelCardViewModels(androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.deckview.DeckViewViewModel> ViewModelCardViewModels, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are taken and zeroed under the lock, so changes during the pass schedule a new
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelEditEnabledLiveGetValueBoolean = null;
        androidx.databinding.ObservableArrayList<app.nordeno.android.viewmodels.evlerel.DeckCardViewModel> viewModelCardViewModels = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEditEnabledLive = null;
        app.nordeno.android.viewmodels.evlerel.EvleRelViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xf) != 0) {


            // 0xd is bits 0, 2 and 3: a loading change, a new view model or a full rebind.
            if ((dirtyFlags & 0xd) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editEnabledLive
                        viewModelEditEnabledLive = viewModel.getCardsLoading();
                    }
                    // LiveData is observed only once a lifecycle owner is set on the binding. This
                    // call switches slot 0 to the current LiveData, or drops it when there is no
                    // view model.
                    updateLiveDataRegistration(0, viewModelEditEnabledLive);


                // getValue returns null until the LiveData is first set, and that null reaches
                // setVisible unchanged.
                if (viewModelEditEnabledLive != null) {
                    // read viewModel.editEnabledLive.getValue()
                    viewModelEditEnabledLiveGetValueBoolean = viewModelEditEnabledLive.getValue();
                }
            }
            if ((dirtyFlags & 0xe) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardViewModels
                        viewModelCardViewModels = viewModel.getCards();
                    }
                    // Registering the list itself means that adds and removes call onFieldChange
                    // with slot 1.
                    updateRegistration(1, viewModelCardViewModels);
            }
        }
        if ((dirtyFlags & 0xd) != 0) {
            BindingAdapters.setVisible(this.progressBar, viewModelEditEnabledLiveGetValueBoolean, null, null, null, null);
        }
        if ((dirtyFlags & 0xe) != 0) {
            // The same list instance is passed again on every list change. It is null when there
            // is no view model.
            BindingAdapters.setRecyclerViewData(this.recyclerView, viewModelCardViewModels, null, null, null);
        }
    }
}
