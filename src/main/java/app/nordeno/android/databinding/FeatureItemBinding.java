/*
 * Binds a feature request row, which is a CheckBox labelled with the item's feature name whose
 * checked state follows the item's observable vote state. Assigning an item or changing the vote
 * state sets bits in mDirtyFlags and requests a rebind. executeBindings then snapshots and clears
 * those bits and updates only the view properties they cover. Clicks come back through
 * ClickListener into onClick, which logs an event, keeps the box checked and tells the owning
 * FeatureRequestViewModel which feature was chosen.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.featurerequest.viewmodel.FeatureItem;
import app.featurerequest.viewmodel.FeatureRequestViewModel;

public class FeatureItemBinding extends AbstractFeatureItemBinding implements ClickListener.ClickHandler {
  @NonNull
  public final CheckBox checkBox;

  /**
   * This single listener, created with source id 1, forwards clicks to onClick. It is attached to
   * the box only on a full rebind.
   */
  @Nullable
  public final View.OnClickListener mCallback20;

  @NonNull
  public final RelativeLayout rootLayout;

  // bit 0: featureItemViewModel.voteState, bit 1: featureItemViewModel, bit 2: full rebind
  public long mDirtyFlags = -1L;

  public FeatureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One local field slot is reserved for the vote-state observable, which executeBindings
    // registers under id 0.
    super(bindingComponent, root, 1);
    // No id table is needed here because both views carry binding tags: the root is at index 0 and
    // the check box at index 1.
    final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null);
    this.checkBox = (CheckBox) bindings[1];
    this.checkBox.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    mCallback20 = new ClickListener(this, 1);
    // The first pass starts from the full-rebind bit alone (4). Because 4 is in masks 0x7, 0x4 and
    // 0x6, that pass sets the checked state, the listener and the label.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4;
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
    // Bit 0x2 marks the item itself, so the next pass re-reads both the feature name and the vote
    // state.
    if (3 == variableId) {
      this.mFeatureItemViewModel = (FeatureItem) variable;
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
        return onChangeFeatureItemViewModelVoteState((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFeatureItemViewModelVoteState(ObservableField<Boolean> FeatureItemViewModelVoteState, int fieldId) {
    // Only fieldId 0 counts as a change. It marks bit 0x1, and returning true lets the framework
    // schedule the rebind.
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
    // The flags are copied and cleared under the lock, so a change that arrives during binding
    // sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String FeatureItemViewModelFeatureName = null;
    FeatureItem featureItemViewModel = mFeatureItemViewModel;
    java.lang.Boolean featureItemViewModelVoteStateGet = null;
    boolean featureItemViewModelVoteStateGetBoolean = false;
    androidx.databinding.ObservableField<java.lang.Boolean> featureItemViewModelVoteState = null;

    if ((dirtyFlags & 0x7L) != 0) {


        // Mask 0x6 is the item bit or full rebind. A vote change alone gives 0x1 & 0x6 = 0, so the
        // label is not read again.
        if ((dirtyFlags & 0x6L) != 0) {

                if (featureItemViewModel != null) {
                    // read FeatureItemViewModel.featureName
                    FeatureItemViewModelFeatureName = featureItemViewModel.getFeatureName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                if (featureItemViewModel != null) {
                    // read FeatureItemViewModel.voteState
                    featureItemViewModelVoteState = featureItemViewModel.getVoteState();
                }
                // Registering slot 0 moves the listener to the current item's observable. A null
                // value only unregisters the old one.
                updateRegistration(0, featureItemViewModelVoteState);


                if (featureItemViewModelVoteState != null) {
                    // read FeatureItemViewModel.voteState.get()
                    featureItemViewModelVoteStateGet = featureItemViewModelVoteState.get();
                }


                // read ViewDataBinding.safeUnbox(FeatureItemViewModel.voteState.get())
                featureItemViewModelVoteStateGetBoolean = ViewDataBinding.safeUnbox(featureItemViewModelVoteStateGet);
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        CompoundButtonBindingAdapter.setChecked(this.checkBox, featureItemViewModelVoteStateGetBoolean);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        this.checkBox.setOnClickListener(mCallback20);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        TextViewBindingAdapter.setText(this.checkBox, FeatureItemViewModelFeatureName);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // localize variables for thread safety
    FeatureItem featureItemViewModel = mFeatureItemViewModel;
    boolean featureItemViewModelJavaLangObjectNull = false;



    // When no item is bound, the click does nothing at all.
    featureItemViewModelJavaLangObjectNull = (featureItemViewModel) != (null);
    if (featureItemViewModelJavaLangObjectNull) {
        MutexStats mutexStats = MutexStats.INSTANCE;
        try {
            AnalyticsLogger.INSTANCE.logEventValue("featreq_select", null);
            CheckBox box = (CheckBox) (!(callbackArg_0 instanceof CheckBox) ? null : callbackArg_0);
            if (box != null) {
                // A CompoundButton toggles itself before its click listener runs. Forcing the box
                // back to checked means a second click on a chosen feature cannot clear it.
                box.setChecked(true);
            }
            // The reference can yield null. The selection is then skipped, although the analytics
            // event has already been sent.
            FeatureRequestViewModel featureRequestViewModel = featureItemViewModel.getViewModelRef().get();
            if (featureRequestViewModel != null) {
                featureRequestViewModel.selectFeature(featureItemViewModel.getFeatureCode());
            }
        } catch (Throwable e) {
            // Any failure in these steps is logged under this tag instead of escaping the click
            // handler.
            NordeNoApplication.Companion.log(e, "onClickSelect_FeatureItemViewModel", false);
        }
    }
  }
}
