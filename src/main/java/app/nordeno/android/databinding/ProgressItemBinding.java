/*
 * Passes a DraneVelSideViewModel's lastSide value to BindingAdapters.setVisible for a progress
 * bar. Changes set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock and, when any is set, re-reads lastSide. The constructor calls
 * invalidateAll so that the first pass reads the view model.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel;

@SuppressWarnings("unchecked")
public class ProgressItemBinding extends ProgressBinding2 {
  @NonNull
  public final LinearLayout rootLayout;

  public ProgressItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots, both found by tag: 0 is the root LinearLayout and 1 is the progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }
  private ProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ProgressBar) bindings[1]
        );
    this.progressBar.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Leaves only the initial-binding bit 0x4, replacing the all-ones start value.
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
    // Only id 3 is accepted; bit 0x2 marks the new model so that lastSide is re-read on the next
    // pass.
    if (3 == variableId) {
      this.viewModel = (DraneVelSideViewModel) variable;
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
            return onChangeViewModelLastSide((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLastSide(ObservableField<Boolean> viewModelLastSide, int fieldId) {
    // For fieldId 0 only, marks bit 0x1 and returns true so that the base class schedules a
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
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    DraneVelSideViewModel viewModel = this.viewModel;
    Boolean viewModelLastSideGet = null;
    // 0x7 covers all three bits, so the initial pass, a new model or a lastSide change all refresh
    // the bar. With no model, slot 0 is cleared and setVisible receives null.
    long viewModelDirtyFlags = dirtyFlags & 0x7L;

    // read view model
    if (viewModelDirtyFlags != 0) {
        ObservableField<Boolean> viewModelLastSide;
        if (viewModel != null) {
            viewModelLastSide = viewModel.getLastSide();
        } else {
            viewModelLastSide = null;
        }
        updateRegistration(0, viewModelLastSide);
        if (viewModelLastSide != null) {
            viewModelLastSideGet = viewModelLastSide.get();
        }
    }
    if (viewModelDirtyFlags != 0) {
        BindingAdapters.setVisible(this.progressBar, viewModelLastSideGet, null, null, null, null);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): viewModel.lastSide
      flag 1 (0x2): viewModel
      flag 2 (0x4): initial binding
    flag mapping end*/
}
