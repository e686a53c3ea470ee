/*
 * Binds a bar made of a message text, an action button and their container to the details state of
 * a CardViewViewModel, and sends button clicks to the current card's pending action. Changes to
 * observed fields and swaps of the view model only set bits in mDirtyFlags, through onFieldChange
 * and setViewModel. executeBindings later takes and clears those bits and refreshes only the views
 * whose bits are set. Bits 1, 2, 4 and 8 track the four observed fields, 16 the view model and 32
 * a full rebind, which also installs the click listener.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardViewCardViewModel;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.google.android.material.button.MaterialButton;

public class PlaceholderButtonBindingImpl extends ButtonBarBindingBase implements ClickListener.ClickHandler {
    @Nullable
    public final View.OnClickListener actionClickListener;
    /**
     * Pending-change bitmask, read and written only under synchronized (this): 1, 2, 4 and 8 for
     * the four observed fields, 16 for a new view model and 32 for a full rebind.
     */
    public long mDirtyFlags;

    public PlaceholderButtonBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View[] viewArr) {
        // Maps 3 views from the inflated layout; the private constructor reads index 0 as the
        // container, 1 as the message text and 2 as the button.
        this(dataBindingComponent, viewArr, mapBindings(dataBindingComponent, viewArr, 3, (IncludedLayouts) null, (SparseIntArray) null));
    }

    private PlaceholderButtonBindingImpl(DataBindingComponent dataBindingComponent, View[] viewArr, Object[] objArr) {
        super(dataBindingComponent, viewArr[0], 4, (MaterialButton) objArr[2], (AppCompatTextView) objArr[1], (LinearLayoutCompat) objArr[0]);
        this.mDirtyFlags = -1;
        this.actionButton.setTag((Object) null);
        this.messageText.setTag((Object) null);
        this.buttonBar.setTag((Object) null);
        setRootTag(viewArr);
        this.actionClickListener = new ClickListener(this, 1);
        // Sets only bit 32 and schedules the first executeBindings pass; bit 32 is in every mask
        // there, so all views get their first values.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int i, Object object, int i2) {
        boolean z = true;
        if (i == 0) {
            ObservableField observableField = (ObservableField) object;
            if (i2 != 0) {
                z = false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
            }
            return z;
        } else if (i == 1) {
            ObservableField observableField2 = (ObservableField) object;
            if (i2 != 0) {
                z = false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
            }
            return z;
        } else if (i == 2) {
            ObservableField observableField3 = (ObservableField) object;
            if (i2 != 0) {
                z = false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
            }
            return z;
        } else if (i != 3) {
            return false;
        } else {
            ObservableField observableField4 = (ObservableField) object;
            if (i2 != 0) {
                z = false;
            } else {
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
            }
            return z;
        }
    }

    @Override
    public void setViewModel(@Nullable CardViewViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        // 3 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String messageText2;
        long j;
        String actionText2;
        Integer iconRes;
        Boolean visible;
        // Copying and clearing the flags in one locked step means a change that lands while views
        // are updating sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CardViewViewModel viewModel = this.mViewModel;
        // 63 covers bits 0 to 5, and each field mask below is the field's own bit plus 16 and 32,
        // so a new view model or a full rebind rereads every field. Example: if only infoText
        // changes, j is 4 and only the 52 test passes, so just messageText is refreshed.
        if ((j & 63) != 0) {
            CardViewViewState cardDetails = viewModel != null ? viewModel.getDetails() : null;
            if ((j & 49) != 0) {
                ObservableField<Boolean> observableField = cardDetails != null ? cardDetails.getShowAdFree() : null;
                // Registering slot 0 with the current field replaces whatever was registered there
                // before. With no view model or no details the field is null and visible stays
                // null.
                updateRegistration(0, observableField);
                if (observableField != null) {
                    visible = observableField.get();
                } else {
                    visible = null;
                }
            } else {
                visible = null;
            }
            if ((j & 50) != 0) {
                ObservableField<String> observableField2 = cardDetails != null ? cardDetails.getSkipButtonText() : null;
                updateRegistration(1, observableField2);
                if (observableField2 != null) {
                    actionText2 = observableField2.get();
                } else {
                    actionText2 = null;
                }
            } else {
                actionText2 = null;
            }
            if ((j & 52) != 0) {
                ObservableField<String> observableField3 = cardDetails != null ? cardDetails.getInfoText() : null;
                updateRegistration(2, observableField3);
                if (observableField3 != null) {
                    messageText2 = observableField3.get();
                } else {
                    messageText2 = null;
                }
            } else {
                messageText2 = null;
            }
            if ((j & 56) != 0) {
                ObservableField<Integer> observableField4 = cardDetails != null ? cardDetails.getSkipButtonIcon() : null;
                updateRegistration(3, observableField4);
                if (observableField4 != null) {
                    iconRes = observableField4.get();
                } else {
                    iconRes = null;
                }
            } else {
                iconRes = null;
            }
        } else {
            visible = null;
            messageText2 = null;
            actionText2 = null;
            iconRes = null;
        }
        // Only a full rebind installs the listener; a view-model swap alone (bit 16) leaves it as
        // it was.
        if ((j & 32) != 0) {
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
        if ((j & 50) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionText2);
        }
        if ((j & 56) != 0) {
            BindingAdapters.setIconRes(this.actionButton, iconRes);
        }
        if ((j & 52) != 0) {
            TextViewBindingAdapter.setText(this.messageText, messageText2);
        }
        if ((j & 49) != 0) {
            // The container's visibility follows showAdFree, and null is passed through when the
            // field or the view model is missing.
            BindingAdapters.setVisible(this.buttonBar, visible, (Boolean) null, true, null, null);
        }
    }

    @Override
    public final void onClick(int i, View view) {
        // A click with no view model is dropped. Otherwise the repeat guard runs in the view
        // model's scope, and then the current card's pending action runs if both the card and the
        // action exist. Any Throwable from these steps is logged under a fixed tag with false and
        // is not rethrown.
        CardViewViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            MutexStats stats = MutexStats.INSTANCE;
            try {
                // blocks repeated clicks on the view for a second
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), view, 1000L);
                CardViewCardViewModel cardViewModel = viewModel.getCurrentCard();
                Function0<Unit> pendingAction = cardViewModel != null ? cardViewModel.getPendingAction() : null;
                if (pendingAction != null) {
                    pendingAction.invoke();
                }
            } catch (Throwable th) {
                NordeNoApplication.Companion.log(th, "onClickPlaceholderButton_CardViewViewModel", false);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including bit 32 from invalidateAll before the first pass.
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
            // This assigns rather than ORs, so pending field bits are dropped; bit 32 is in every
            // mask in executeBindings, so every view is still refreshed.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        boolean z = true;
        // Only variable id 3 is accepted, and any other id returns false. A value of the wrong
        // type passed with id 3 makes the cast throw ClassCastException.
        if (3 != i) {
            z = false;
        } else {
            setViewModel((CardViewViewModel) obj);
        }
        return z;
    }
}
