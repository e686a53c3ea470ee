/*
 * Binds a side panel to the DeckSideViewModel held in state: its loading field drives the root's
 * visibility, its add-help field drives the help text's visibility, and three listeners send taps
 * back. onFieldChange and setVariable set bits in mDirtyFlags and ask for a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose masks
 * match. Listeners are attached only on the full-rebind bit 8.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewState;

import com.google.android.material.button.MaterialButton;

/**
 * Implements ClickHandler so that the three ClickListener instances call onClick with ids 1 to 3.
 */
public class DeckSideBinding extends ButtonBinding implements ClickListener.ClickHandler {
    @NonNull
    public final RelativeLayout mboundView0;
    @NonNull
    public final AppCompatImageButton mboundView2;
    @NonNull
    public final AppCompatTextView mboundView3;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback8;
    // Bit 1: loading field, bit 2: add-help field, bit 4: view model, bit 8: full rebind.
    public long mDirtyFlags;
    
    public DeckSideBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    // Takes the views found by a single mapBindings pass.
    private DeckSideBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] mapBindings) {
        // The 2 gives the observed-field slots 0 and 1 used by updateRegistration; view 1 becomes
        // the inherited actionButton.
        super(dataBindingComponent, view, 2, (MaterialButton) mapBindings[1]);
        this.mDirtyFlags = -1;
        this.actionButton.setTag((Object) null);
        this.mboundView0 = (RelativeLayout) mapBindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView2 = (AppCompatImageButton) mapBindings[2];
        this.mboundView2.setTag((Object) null);
        this.mboundView3 = (AppCompatTextView) mapBindings[3];
        this.mboundView3.setTag((Object) null);
        setRootTag(view);
        // Ids: 1 is actionButton, 2 mboundView2 and 3 mboundView3. Ids 2 and 3 both toggle the
        // add-help text, so either the image button or the text itself can switch it.
        this.mCallback8 = new ClickListener(this, 3);
        this.mCallback6 = new ClickListener(this, 1);
        this.mCallback7 = new ClickListener(this, 2);
        invalidateAll();
    }
    
    /**
     * With a view model present, id 1 logs the tap and asks the owning EvleRelViewModel's use case
     * to reload the side views in ADD_NEXT mode.
     */
    @Override
    public final void onClick(int i, View view) {
        boolean z = false;
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    DeckSideViewModel deckSideViewModel = this.state;
                    if (deckSideViewModel != null) {
                        z = true;
                    }
                    if (z) {
                        deckSideViewModel.toggleAddHelp();
                    }
                }
            } else {
                DeckSideViewModel deckSideViewModel2 = this.state;
                if (deckSideViewModel2 != null) {
                    z = true;
                }
                if (z) {
                    deckSideViewModel2.toggleAddHelp();
                }
            }
        } else {
            DeckSideViewModel deckSideViewModel3 = this.state;
            if (deckSideViewModel3 != null) {
                z = true;
            }
            if (z) {
                AnalyticsLogger.INSTANCE.logSelectContent("evlerel_side_add", null);
                // getViewModelRef returns a reference whose target may already be gone, so null is
                // checked at each step and the tap then ends without any further effect.
                EvleRelViewModel value = (EvleRelViewModel) deckSideViewModel3.getViewModelRef().get();
                if (value != null) {
                    DeckSideViewState value2 = value.getUseCase();
                    if (value2 != null) {
                        value2.startReloadSideViews(DeckSideViewState.SideReloadMode.ADD_NEXT);
                    }
                }
            }
        }
    }
    
    @Override
    public void executeBindings() {
        long j;
        Object obj;
        Boolean addHelpVisible;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeckSideViewModel deckSideViewModel = this.state;
        // 15 covers all four bits. Mask 13 is loading, view model and full rebind; mask 14 is
        // add-help, view model and full rebind.
        if ((15 & j) != 0) {
            if ((13 & j) != 0) {
                ObservableField<Boolean> observableField = deckSideViewModel != null ? deckSideViewModel.isLoading() : null;
                // Points slot 0 at the current view model's loading field; a null field leaves the
                // slot unobserved.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    obj = observableField.get();
                } else {
                    obj = null;
                }
            } else {
                obj = null;
            }
            if ((14 & j) != 0) {
                ObservableField<Boolean> observableField2 = deckSideViewModel != null ? deckSideViewModel.isAddHelpVisible() : null;
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    addHelpVisible = observableField2.get();
                } else {
                    addHelpVisible = null;
                }
            } else {
                addHelpVisible = null;
            }
        } else {
            addHelpVisible = null;
            obj = null;
        }
        // Listeners read state when tapped, so they are attached once, on a full rebind.
        if ((j & 8) != 0) {
            this.actionButton.setOnClickListener(this.mCallback6);
            this.mboundView2.setOnClickListener(this.mCallback7);
            this.mboundView3.setOnClickListener(this.mCallback8);
        }
        if ((j & 13) != 0) {
            // A null value is passed on when there is no view model; BindingAdapters.setVisible
            // decides how null and the extra arguments are handled.
            BindingAdapters.setVisible(this.mboundView0, (Boolean) obj, null, null, null, null);
        }
        if ((j & 14) != 0) {
            BindingAdapters.setVisible(this.mboundView3, addHelpVisible, null, true, null, null);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 alone passes every mask, so both fields are re-read and the listeners attached
            // again.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }
    
    /**
     * Slot 0 sets bit 1 and slot 1 sets bit 2, but only for property id 0; any other slot or id
     * returns false and leaves the flags alone.
     */
    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            if (i2 == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            }
            return false;
        } else if (i2 != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
    }
    
    /**
     * Accepts only variable id 3. Bit 4 passes masks 13 and 14, so both fields are re-read and
     * registered on the new view model.
     */
    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (3 != i) {
            return false;
        }
        this.state = (DeckSideViewModel) obj;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
        return true;
    }
}
