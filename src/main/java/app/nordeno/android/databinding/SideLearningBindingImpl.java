/*
 * Binds a single Chip, which is the layout's root, to a SideLearningViewModel: the chip's text
 * follows the model's name field and its checked state follows the selected field. setVariable,
 * the field callbacks and invalidateAll record changes as bits in dirtyFlags, and executeBindings
 * applies them together. A chip tap runs onClick, which flips the selected field and logs the new
 * value. It then passes that value, with the model's type and id, to the model's update function.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.business.MutexStats;
import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.infrastructure.NordeNoApplication;

import com.google.android.material.chip.Chip;

public class SideLearningBindingImpl extends SideLearningBinding  implements ClickListener.ClickHandler {

    // views
    @NonNull
    public final Chip sideLearningChip;
    // variables
    @Nullable
    public final android.view.View.OnClickListener chipClickListener;

    // long field to indicate when bindings are dirty
    public long dirtyFlags = -1;

    public SideLearningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one slot, and the chip at index 0 is the root view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SideLearningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are used: 0 for the name field and 1 for the selected field.
        super(bindingComponent, root, 2
            );
        this.sideLearningChip = (com.google.android.material.chip.Chip) bindings[0];
        this.sideLearningChip.setTag(null);
        setRootTag(root);
        // listeners
        chipClickListener = new ClickListener(this, 1);
        // The click listener, built just before with source id 1, must exist here, because the
        // first full pass attaches it to the chip.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone forces a full pass, since masks 0xd and 0xe both include it.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the generated id of viewModel; any other id returns false and changes nothing.
        if (3 == variableId) {
            this.viewModel = (app.nordeno.android.viewmodels.main.SideLearningViewModel) variable;
            synchronized(this) {
                // Bit 0x4 makes the next pass re-read both the chip text and the checked state
                // from the new model.
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 watches the name field and slot 1 the selected field. Only fieldId 0 sets a bit,
        // and a true return makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChipText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSideUsageEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChipText(androidx.databinding.ObservableField<java.lang.String> ViewModelChipText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSideUsageEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelSideUsageEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change made during this pass
            // schedule a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelChipTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelChipText = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelSideUsageEnabled = null;
        java.lang.Boolean viewModelSideUsageEnabledGet = null;
        app.nordeno.android.viewmodels.main.SideLearningViewModel viewModel = this.viewModel;
        boolean viewModelSideUsageEnabledUnboxed = false;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // The chip text is read from the field returned by getName.
                    if (viewModel != null) {
                        // read viewModel.chipText
                        viewModelChipText = viewModel.getName();
                    }
                    updateRegistration(0, viewModelChipText);


                    if (viewModelChipText != null) {
                        // read viewModel.chipText.get()
                        viewModelChipTextGet = viewModelChipText.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sideUsageEnabled
                        viewModelSideUsageEnabled = viewModel.getSelectedField();
                    }
                    // Registers slot 1 on the selected field, so a later set, including the one in
                    // onClick, comes back through onFieldChange as bit 0x2.
                    updateRegistration(1, viewModelSideUsageEnabled);


                    if (viewModelSideUsageEnabled != null) {
                        // read viewModel.sideUsageEnabled.get()
                        viewModelSideUsageEnabledGet = viewModelSideUsageEnabled.get();
                    }

                    // null counts as false
                    viewModelSideUsageEnabledUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSideUsageEnabledGet);
            }
        }
        // Only bits 0x2, 0x4 or 0x8 touch the checked state; a name change alone, bit 0x1, leaves
        // it as it is.
        if ((dirtyFlags & 0xeL) != 0) {

            // A Chip is a CompoundButton, so the checked adapter applies. With no model or a null
            // value the unboxed flag is false and the chip shows unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sideLearningChip, viewModelSideUsageEnabledUnboxed);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener is attached only on a full pass.
            this.sideLearningChip.setOnClickListener(chipClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sideLearningChip, viewModelChipTextGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        app.nordeno.android.viewmodels.main.SideLearningViewModel viewModel = this.viewModel;
        // new value of viewModel.sideUsageEnabled
        boolean sideUsageEnabled = true;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not examined because the chip's listener, id 1, is the only one. With no
        // model set, a tap does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            MutexStats mutexStats = MutexStats.INSTANCE;
            try {
                // This call runs before the toggle, so if it throws, the field update, the logging
                // and the update function are all skipped and the error is logged.
                AppHelper.disableForAWhile(viewModel.flow(), callbackArg_0, 1L);
                // toggle the current value, treating null as false
                Boolean current = viewModel.getSelectedField().get();
                // Worked toggle: a current value of true gives false, while false or null keeps
                // the default of true.
                if (current == null ? Boolean.FALSE : current) {
                    sideUsageEnabled = false;
                }
                // Setting the field fires the slot 1 callback with bit 0x2, so the next pass
                // re-applies the checked state from this value.
                viewModel.getSelectedField().set(sideUsageEnabled);
                // Logs the new value as the string true or false.
                AnalyticsLogger.INSTANCE.logEventValue("deckview_setsidelearning", String.valueOf(sideUsageEnabled));
                // The model's update function receives the type, the id and the new value. If it
                // throws, the field above already holds the new value and the error is only
                // logged.
                viewModel.getSetNewValueFunction().invoke(viewModel.getType(), viewModel.getId(), sideUsageEnabled);
            } catch (Throwable e) {
                // Any Throwable from the steps above is caught and logged with false as the last
                // argument, so no error propagates out of the click handler.
                NordeNoApplication.Companion.log(e, "onClick_SideUsageSettingsViewModel", false);
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.selectedField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
