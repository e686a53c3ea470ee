/*
 * Binds a clickable list row to an AlgorithmChooserViewModel by copying four observable fields
 * into its views. The view model's description fills titleText, its author fills primaryText and
 * its name fills secondaryText, while isDefault drives the two indicators. Tapping the row calls
 * saveNewAlgorithm. Setters and observable changes only set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads and clears those bits and refreshes only the views whose
 * bits are set, so each change must pass through a flag before the views update.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.deckview.AlgorithmChooserViewModel;

public class ClickableItemBinding extends ClickableItemBindingBase
    implements ClickListener.ClickHandler {

    /**
     * Built once in the constructor with id 1 and attached to rootLayout on the first bind; taps
     * reach onClick below through it.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ConstraintLayout rootLayout;
    // dirty flag bits: 0x1L author, 0x2L isDefault, 0x4L name, 0x8L description, 0x10L view model, 0x20L initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ClickableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the tagged views at indices 0 to 6; no untagged views with ids are
        // looked up, hence the null map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ClickableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 reserves observable ids 0 to 3, which updateRegistration and
        // onFieldChange use for author, isDefault, name and description. The array indices follow
        // the layout's binding tags: 6 is the title, 2 and 3 are the indicators, and 5 and 4 are
        // the primary and secondary texts.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Clearing the binding tags once the views are captured leaves the tag slot free and keeps
        // the views from being matched again.
        this.titleText.setTag(null);
        this.indicatorLeft.setTag(null);
        this.indicatorRight.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives while binding is
        // under way then sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        java.lang.String viewModelDescriptionGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAuthor = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDescription = null;
        java.lang.String viewModelAuthorGet = null;
        java.lang.String viewModelNameGet = null;
        java.lang.Boolean viewModelIsDefaultGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsDefault = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        AlgorithmChooserViewModel viewModel = mViewModel;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each mask combines one field bit with the view-model bit 0x10 and the initial-bind bit
        // 0x20. For example, an author change alone leaves flags at 0x1: 0x1 & 0x31 is nonzero so
        // the author is reread, but 0x1 & 0x32 is zero, so isDefault is skipped.
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.author
                    viewModelAuthor = viewModel.getAuthor();
                }
                // Registering under id 0 makes later changes to this field arrive in onFieldChange
                // as case 0. Passing null, when there is no view model, drops the previous
                // registration.
                updateRegistration(0, viewModelAuthor);


                if (viewModelAuthor != null) {
                    // read viewModel.author.get()
                    viewModelAuthorGet = viewModelAuthor.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isDefault
                    viewModelIsDefault = viewModel.isDefault();
                }
                updateRegistration(1, viewModelIsDefault);


                if (viewModelIsDefault != null) {
                    // read viewModel.isDefault.get()
                    viewModelIsDefaultGet = viewModelIsDefault.get();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                updateRegistration(2, viewModelName);


                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getDescription();
                }
                updateRegistration(3, viewModelDescription);


                if (viewModelDescription != null) {
                    // read viewModel.description.get()
                    viewModelDescriptionGet = viewModelDescription.get();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelDescriptionGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Both indicators read the same isDefault value: the left one goes through the
            // inverted adapter and the right one through the plain adapter.
            BindingAdapters.setHiddenInverted(this.indicatorLeft, viewModelIsDefaultGet, null, null, null, null);
            BindingAdapters.setHiddenState(this.indicatorRight, viewModelIsDefaultGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelAuthorGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, viewModelNameGet);
        }
        // The click listener never changes, so it is attached only on the initial bind flagged by
        // invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            this.rootLayout.setOnClickListener(mCallback2);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAuthor((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDefault((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAuthor(androidx.databinding.ObservableField<java.lang.String> ViewModelAuthor, int fieldId) {
        // Field id 0 marks a change to the whole observable, which is what a set on an
        // ObservableField reports. Any other id is ignored, so no dirty bit is set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDefault(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsDefault, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDescription(androidx.databinding.ObservableField<java.lang.String> ViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg0) {
        AlgorithmChooserViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.saveNewAlgorithm();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            this.mViewModel = (AlgorithmChooserViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
}
