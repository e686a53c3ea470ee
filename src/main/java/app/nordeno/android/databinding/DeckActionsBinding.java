/*
 * Binds a row of controls to a MainItemsState: two buttons held by ButtonsBindingBase and two text
 * views, all inside a root LinearLayout. setState stores the state and marks it dirty.
 * executeBindings then re-reads the state's containerVisible and primaryLabel observables,
 * registers for their changes and pushes the values into the views. Changes to those observables
 * come back through onFieldChange, which sets one dirty bit each and so schedules another pass.
 * Taps go through ClickListener instances that call onClick with a small integer id, and the id
 * picks the state or view-model action to run.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.BindingAdapters;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.main.MainItemsState;
import app.nordeno.android.viewmodels.main.MainViewModel;

public class DeckActionsBinding extends ButtonsBindingBase implements ClickListener.ClickHandler {

    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Shows the primary label; a tap calls state.onClick() through callback id 3.
     */
    @NonNull
    public final AppCompatTextView mboundView3;
    /**
     * Its visibility is driven from the same primary label; a tap also calls state.onClick(),
     * through callback id 4.
     */
    @NonNull
    public final AppCompatTextView mboundView4;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback55;
    /**
     * Each listener's onClick id is fixed in the constructor and differs from its field suffix;
     * this one carries id 2 and is attached to negativeButton.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback57;
    @Nullable
    public final android.view.View.OnClickListener mCallback54;
    @Nullable
    public final android.view.View.OnClickListener mCallback56;

    public DeckActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        // mapBindings looks up five tagged views, indices 0 to 4, under the root views; none are
        // looked up by resource id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DeckActionsBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The first root view becomes the binding root, and 2 is the number of observables this
        // binding can register, matching local ids 0 (containerVisible) and 1 (primaryLabel).
        // Index 2 and index 1 of the mapped views go to the base's two buttons.
        super(bindingComponent, root[0], 2
            , (MaterialButton) bindings[2], (MaterialButton) bindings[1]
            );
        // Clears the binding tag each view was found by, now that the view is held in a field.
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        // Tags the root views with this binding so it can later be looked up from them.
        setRootTag(root);
        // listeners
        mCallback55 = new ClickListener(this, 4);
        mCallback57 = new ClickListener(this, 2);
        mCallback54 = new ClickListener(this, 3);
        mCallback56 = new ClickListener(this, 1);
        // Replaces the all-ones initial value of mDirtyFlags with the single invalidate bit 0x8
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Dirty bits: 0x1 containerVisible changed, 0x2 primaryLabel changed, 0x4 a new state was
        // set, 0x8 full invalidate; 0xf tests for any of them.
        MainItemsState state = mState;
        // read state.containerVisible.get()
        boolean stateContainerVisibleGet = false;
        // read state.primaryLabel.get()
        java.lang.String statePrimaryLabelGet = null;
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1|0x4|0x8, so the flag is re-read when it changed, when the state was
            // replaced or after a full invalidate; a label-only change (0x2) skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                // read state.containerVisible
                ObservableBoolean stateContainerVisible = null;

                if (state != null) {
                    stateContainerVisible = state.getContainerVisible();
                }
                // Runs even when the observable is null, so the observer left on a previous
                // state's flag is dropped and the binding stops following it.
                updateRegistration(0, stateContainerVisible);

                // A null state or flag leaves the default false, which is then passed to the
                // visibility adapter.
                if (stateContainerVisible != null) {
                    stateContainerVisibleGet = stateContainerVisible.get();
                }
            }
            // 0xe is 0x2|0x4|0x8. Example: setState alone sets 0x4, which matches both 0xd and
            // 0xe, so both observables are re-read and re-registered in one pass.
            if ((dirtyFlags & 0xeL) != 0) {
                // read state.primaryLabel
                ObservableField<java.lang.String> statePrimaryLabel = null;

                if (state != null) {
                    statePrimaryLabel = state.getPrimaryLabel();
                }
                updateRegistration(1, statePrimaryLabel);

                if (statePrimaryLabel != null) {
                    statePrimaryLabelGet = statePrimaryLabel.get();
                }
            }
        }
        // Listeners are attached only on a full invalidate (0x8). Later setState calls do not
        // re-attach them, and they need no re-attach because onClick reads mState at click time.
        if ((dirtyFlags & 0x8L) != 0) {
            this.negativeButton.setOnClickListener(mCallback57);
            this.positiveButton.setOnClickListener(mCallback56);
            this.mboundView3.setOnClickListener(mCallback54);
            this.mboundView4.setOnClickListener(mCallback55);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setVisible(this.mboundView0, stateContainerVisibleGet, null, null, null, null);
        }
        // Both text views get the same label value; a null state or label gives null to both
        // adapters.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setText(this.mboundView3, statePrimaryLabelGet);
            BindingAdapters.setVisibleIfNotEmpty(this.mboundView4, statePrimaryLabelGet, null, null, null);
        }
    }

    @Override
    public final void onClick(int sourceId, @Nullable View localView) {
        // Each case copies mState into a local first, so a concurrent setState cannot swap it
        // between the null check and the call. Ids 3 and 4 run the same action.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // state
                MainItemsState state = mState;
                // state != null
                boolean stateJavaLangObjectNull = false;

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // state
                MainItemsState state = mState;
                // state != null
                boolean stateJavaLangObjectNull = false;

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    // The view model is reached through getMainViewModelRef().get(); a null result
                    // makes the tap do nothing. Otherwise the clicked view and the tag
                    // "main_gallery" are passed on.
                    MainViewModel navigator = state.getMainViewModelRef().get();
                    if (navigator != null) {
                        navigator.onClickGallery(localView, "main_gallery");
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // state
                MainItemsState state = mState;
                // state != null
                boolean stateJavaLangObjectNull = false;

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    state.onClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // state
                MainItemsState state = mState;
                // state != null
                boolean stateJavaLangObjectNull = false;

                stateJavaLangObjectNull = (state) != (null);
                if (stateJavaLangObjectNull) {
                    // Same lookup as case 2, but it starts onClickCreate with the tag
                    // "main_create".
                    MainViewModel navigator = state.getMainViewModelRef().get();
                    if (navigator != null) {
                        navigator.onClickCreate(localView, "main_create");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned rather than ORed: every mask in executeBindings includes
                // 0x8, so any other pending bits add nothing.
                mDirtyFlags = 0x8l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, meaning an executeBindings pass is still owed.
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
        // Variable id 3 is the only one accepted; any other id returns false so the caller knows
        // nothing was applied.
        if (3 == variableId) {
            setState((MainItemsState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable MainItemsState State) {
        this.mState = State;
        synchronized(this) {
            // 0x4 marks every state-derived value dirty without re-attaching listeners.
            // notifyPropertyChanged(3) then tells observers of this binding that variable 3
            // changed.
            mDirtyFlags |= 0x4l;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings; a true return
        // makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStateContainerVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeStatePrimaryLabel((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateContainerVisible(ObservableBoolean StateContainerVisible, int fieldId) {
        // Only fieldId 0 sets the bit; any other field id returns false and causes no rebind.
        // onChangeStatePrimaryLabel below follows the same rule with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatePrimaryLabel(ObservableField<java.lang.String> StatePrimaryLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
