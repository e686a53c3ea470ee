/*
 * Binds a summary row to a SummaryItemViewModel. title and progressText fill two text views,
 * shownCount sets the first progress bar, totalCount sets the second, and a click on the details
 * text view opens DraneVel for the item's deck id. Each observable has its own dirty bit and
 * registration slot, with one more bit for a new view model and one for the initial pass.
 * executeBindings updates only the views whose source changed. All reads and resets of mDirtyFlags
 * happen under the object's lock.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;
import app.nordeno.android.viewmodels.main.SummaryItemViewModel;

@SuppressWarnings("unchecked")
public class SummaryItemBinding extends TitleProgressBinding implements ClickListener.ClickHandler {
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final ProgressBar progressBar2;
  @NonNull
  public final TextView view;
  @Nullable
  public final View.OnClickListener detailsClickListener;

  public SummaryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, all found by tag: 0 is the root, 1 the label, 2 the value text, 3 and 4 the two
    // progress bars, and 5 the details text view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
  }
  private SummaryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four observable slots: 0 is shownCount, 1 totalCount, 2 title and 3 progressText.
    super(bindingComponent, root, 4
        , (TextView) bindings[2]
        , (ProgressBar) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
    this.valueText.setTag(null);
    this.progressBar.setTag(null);
    this.label.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar2 = (ProgressBar) bindings[4];
    this.progressBar2.setTag(null);
    this.view = (TextView) bindings[5];
    this.view.setTag(null);
    setRootTag(root);
    // listeners
    detailsClickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Leaves only the initial bit 0x20, so the first pass reads every field and attaches the
        // click listener.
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
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 3 is accepted, and other ids return false. Bit 0x10 forces all four fields to be
    // re-read on the next pass.
    if (3 == variableId) {
      this.viewModel = (SummaryItemViewModel) variable;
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
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration; each handler sets its bit only for
    // fieldId 0 and returns true so that a rebind is scheduled.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelProgress((ObservableInt) object, fieldId);
        case 1 :
            return onChangeViewModelDetailsProgress((ObservableInt) object, fieldId);
        case 2 :
            return onChangeViewModelLabel((ObservableField<String>) object, fieldId);
        case 3 :
            return onChangeViewModelValueText((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelProgress(ObservableInt viewModelProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDetailsProgress(ObservableInt viewModelDetailsProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLabel(ObservableField<String> viewModelLabel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelValueText(ObservableField<String> viewModelValueText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View view) {
    SummaryItemViewModel viewModel = this.viewModel;
    // Without a view model the click is ignored.
    if (viewModel != null) {
      MutexStats mutexStats = MutexStats.INSTANCE;
      // Logs, debounces for 2000 ms in the view model's scope, then opens stats for
      // viewModel.deckid. Any Throwable is logged and not rethrown.
      try {
        AnalyticsLogger.INSTANCE.logEventValue("sum_det", null);
        AppHelper.disableForAWhile(viewModel.flow(), view, 2000L);
        DraneVelViewModel.openDraneVel(viewModel.getDeckid());
      } catch (Throwable e) {
        NordeNoApplication.Companion.log(e, "onClickDetails_SummaryItemViewModel", false);
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and clearing the flags in one locked step keeps changes made during this pass for
      // the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    SummaryItemViewModel viewModel = this.viewModel;
    String viewModelLabelGet;
    String viewModelValueTextGet;
    int viewModelDetailsProgressGet;
    int viewModelProgressGet;

    // read view model
    if ((dirtyFlags & 0x3fL) != 0) {
        if ((dirtyFlags & 0x31L) != 0) {
            ObservableInt viewModelProgress;
            if (viewModel != null) {
                viewModelProgress = viewModel.getShownCount();
            } else {
                viewModelProgress = null;
            }
            // Re-points slot 0 at the current shownCount field, or clears it when null, so an old
            // field object no longer triggers rebinds.
            updateRegistration(0, viewModelProgress);
            if (viewModelProgress != null) {
                viewModelProgressGet = viewModelProgress.get();
            } else {
                // A missing view model or field yields 0 here, or null for the strings, and that
                // value is still written below, so the bar resets rather than keeping its old
                // progress.
                viewModelProgressGet = 0;
            }
        } else {
            // These defaults are never applied: the matching write below is guarded by the same
            // mask, which is clear on this path.
            viewModelProgressGet = 0;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            ObservableInt viewModelDetailsProgress;
            if (viewModel != null) {
                viewModelDetailsProgress = viewModel.getTotalCount();
            } else {
                viewModelDetailsProgress = null;
            }
            updateRegistration(1, viewModelDetailsProgress);
            if (viewModelDetailsProgress != null) {
                viewModelDetailsProgressGet = viewModelDetailsProgress.get();
            } else {
                viewModelDetailsProgressGet = 0;
            }
        } else {
            viewModelDetailsProgressGet = 0;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ObservableField<String> viewModelLabel;
            if (viewModel != null) {
                viewModelLabel = viewModel.getTitle();
            } else {
                viewModelLabel = null;
            }
            updateRegistration(2, viewModelLabel);
            if (viewModelLabel != null) {
                viewModelLabelGet = viewModelLabel.get();
            } else {
                viewModelLabelGet = null;
            }
        } else {
            viewModelLabelGet = null;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableField<String> viewModelValueText;
            if (viewModel != null) {
                viewModelValueText = viewModel.getProgressText();
            } else {
                viewModelValueText = null;
            }
            updateRegistration(3, viewModelValueText);
            if (viewModelValueText != null) {
                viewModelValueTextGet = viewModelValueText.get();
            } else {
                viewModelValueTextGet = null;
            }
        } else {
            viewModelValueTextGet = null;
        }
    } else {
        viewModelDetailsProgressGet = 0;
        viewModelLabelGet = null;
        viewModelProgressGet = 0;
        viewModelValueTextGet = null;
    }
    // Example: a progressText change sets only 0x8, so only valueText is rewritten. A new view
    // model sets 0x10, which is in all four masks, so all four views are refreshed.
    if ((dirtyFlags & 0x38L) != 0) {
        TextViewBindingAdapter.setText(this.valueText, viewModelValueTextGet);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        this.progressBar.setProgress(viewModelProgressGet);
    }
    if ((dirtyFlags & 0x34L) != 0) {
        TextViewBindingAdapter.setText(this.label, viewModelLabelGet);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        this.progressBar2.setProgress(viewModelDetailsProgressGet);
    }
    // The listener is attached once, on the initial pass.
    if ((dirtyFlags & 0x20L) != 0) {
        this.view.setOnClickListener(detailsClickListener);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): viewModel.shownCount
      flag 1 (0x2): viewModel.totalCount
      flag 2 (0x4): viewModel.title
      flag 3 (0x8): viewModel.progressText
      flag 4 (0x10): viewModel
      flag 5 (0x20): initial binding
    flag mapping end*/
}
