/*
 * Binds a row layout to an AlgorithmChooserViewModel. The view model's isSelected value goes to
 * BindingAdapters.setVisible for the label, and a click on the inner item layout calls
 * saveNewAlgorithm. setVariable and observable changes set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the same lock and updates only
 * what they cover. The constructor runs invalidateAll so that the first pass both attaches the
 * click listener and reads the view model.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.adapter.BindingAdapters;
import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.deckview.AlgorithmChooserViewModel;

@SuppressWarnings("unchecked")
public class AlgorithmAddItemBinding extends ItemTextBinding implements ClickListener.ClickHandler {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.algorithm_icon_add, 3);
    sViewsWithIds.put(R.id.algorithm_title_add, 4);
  }
  @NonNull
  public final FrameLayout rootLayout;
  @NonNull
  public final ConstraintLayout itemLayout;
  @Nullable
  public final View.OnClickListener addClickListener;

  public AlgorithmAddItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills five slots: slots 0 to 2 come from the layout's tagged views, and slots 3
    // and 4 come from the two ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private AlgorithmAddItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[2]
        , (View) bindings[3]
        , (AppCompatTextView) bindings[4]
        );
    this.label.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.itemLayout = (ConstraintLayout) bindings[1];
    this.itemLayout.setTag(null);
    setRootTag(root);
    // listeners
    addClickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so only the initial-binding bit 0x4 is pending; this also
        // replaces the all-ones start value.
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
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 3 is the only variable accepted, and any other id returns false. Bit 0x2 makes the next
    // pass re-read isSelected.
    if (3 == variableId) {
      this.viewModel = (AlgorithmChooserViewModel) variable;
      synchronized(this) {
          mDirtyFlags |= 0x2L;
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
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelIsSelected((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelIsSelected(ObservableField<Boolean> viewModelIsSelected, int fieldId) {
    // Only fieldId 0 marks the row dirty; returning true tells the base class to schedule a
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View view) {
    AlgorithmChooserViewModel viewModel = this.viewModel;
    // With no view model set, a click does nothing.
    if (viewModel != null) {
      viewModel.saveNewAlgorithm();
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Copying and clearing under the lock keeps a change that arrives during this pass for the
      // next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    AlgorithmChooserViewModel viewModel = this.viewModel;
    Boolean viewModelIsSelectedGet = null;
    long viewModelDirtyFlags = dirtyFlags & 0x7L;

    // read view model
    if (viewModelDirtyFlags != 0) {
        ObservableField<Boolean> viewModelIsSelected;
        if (viewModel != null) {
            viewModelIsSelected = viewModel.isSelected();
        } else {
            viewModelIsSelected = null;
        }
        // Points observable slot 0 at the current field, or clears it when null, so a replaced
        // field object stops triggering rebinds.
        updateRegistration(0, viewModelIsSelected);
        if (viewModelIsSelected != null) {
            viewModelIsSelectedGet = viewModelIsSelected.get();
        }
    }
    if (viewModelDirtyFlags != 0) {
        BindingAdapters.setVisible(this.label, viewModelIsSelectedGet, null, Boolean.TRUE, null, null);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        this.itemLayout.setOnClickListener(addClickListener);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): viewModel.isSelected
      flag 1 (0x2): viewModel
      flag 2 (0x4): initial binding
    flag mapping end*/
}
