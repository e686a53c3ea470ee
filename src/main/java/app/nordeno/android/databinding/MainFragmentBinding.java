/*
 * Binds the main fragment layout to a MainViewModel. deckHeads and practiceEnabled feed the start
 * list, and the connection handler's summary items feed the end list. Four included layouts
 * receive the view model or its connection handler. Bits in mDirtyFlags record what changed, and
 * executeBindings clears them and updates only the matching views, then runs the included bindings
 * and, once inflated, the status stub's binding. invalidateAll, hasPendingBindings and
 * setLifecycleOwner are forwarded to all four included bindings.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.basic.R;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.view.SettingsActivity;
import app.nordeno.android.viewmodels.main.MainItemsState;
import app.nordeno.android.viewmodels.main.MainViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

@SuppressWarnings("unchecked")
public class MainFragmentBinding extends MainFragmentBaseBinding implements ClickListener.ClickHandler {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The view at index 1 (the message layout) contains four included layouts whose bindings go
    // into slots 6 to 9. The ids add the scroll view at slot 10 and the status ViewStub at slot
    // 11, for twelve slots in all.
    sIncludes.setIncludes(1, new String[] {"module_main_starttitle","module_main_slot_summary","module_main_endscores","module_main_endrank"}, new int[] {6,7,8,9}, new int[] {R.layout.module_main_starttitle,R.layout.module_main_slot_summary,R.layout.module_main_endscores,R.layout.module_main_endrank});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_scrollview, 10);
    sViewsWithIds.put(R.id.main_message_module, 11);
  }
  @Nullable
  public final View.OnClickListener fabClickListener;
  @Nullable
  public final View.OnClickListener buttonClickListener;
  @Nullable
  public final AbstractMainBinding startTitleBinding;
  @Nullable
  public final ButtonsBindingBase slotSummaryBinding;
  @Nullable
  public final EntryBinding endScoresBinding;
  @Nullable
  public final ProgressCardBindingBase endRankBinding;
  @NonNull
  public final MaterialButton playButton;

  public MainFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private MainFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observable slots: 0 is practiceEnabled, 1 is deckHeads and 2 is the summary items
    // list.
    super(bindingComponent, root, 3
        , (CoordinatorLayout) bindings[0]
        , (ExtendedFloatingActionButton) bindings[5]
        , (LinearLayout) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[11])
        , (RecyclerView) bindings[2]
        , (RecyclerView) bindings[3]
        , (NestedScrollView) bindings[10]
        );
    this.root.setTag(null);
    this.fab.setTag(null);
    this.messageLayout.setTag(null);
    this.statusStub.setContainingBinding(this);
    this.startList.setTag(null);
    this.endList.setTag(null);
    this.startTitleBinding = (AbstractMainBinding) bindings[6];
    // Each included binding is dereferenced without a null check by invalidateAll,
    // hasPendingBindings, setLifecycleOwner and executeBindings, so these slots must hold
    // bindings.
    setContainedBinding(this.startTitleBinding);
    this.slotSummaryBinding = (ButtonsBindingBase) bindings[7];
    setContainedBinding(this.slotSummaryBinding);
    this.endScoresBinding = (EntryBinding) bindings[8];
    setContainedBinding(this.endScoresBinding);
    this.endRankBinding = (ProgressCardBindingBase) bindings[9];
    setContainedBinding(this.endRankBinding);
    this.playButton = (MaterialButton) bindings[4];
    this.playButton.setTag(null);
    setRootTag(root);
    // listeners
    fabClickListener = new ClickListener(this, 2);
    buttonClickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Leaves only the initial-binding bit 0x10 pending; each included binding is invalidated
        // too, so a full rebind reaches them.
        mDirtyFlags = 0x10L;
    }
    startTitleBinding.invalidateAll();
    slotSummaryBinding.invalidateAll();
    endScoresBinding.invalidateAll();
    endRankBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in any included binding counts, so this reports true even when this binding's
    // own flags are clear.
    if (startTitleBinding.hasPendingBindings()) {
        return true;
    }
    if (slotSummaryBinding.hasPendingBindings()) {
        return true;
    }
    if (endScoresBinding.hasPendingBindings()) {
        return true;
    }
    if (endRankBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 3 is the only accepted variable and goes through setViewModel; any other id returns
    // false.
    if (3 == variableId) {
      setViewModel((MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MainViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
        // Bit 0x8 makes the next pass re-read all three observables and pass the new model to the
        // included bindings.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        // localFieldId matches the slot given to updateRegistration; each handler sets its bit
        // only for fieldId 0 and returns true so that a rebind is scheduled.
        case 0 :
            return onChangeViewModelPracticeEnabled((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeViewModelDeckHeads((ObservableArrayList) object, fieldId);
        case 2 :
            return onChangeViewModelConnectionHandlerSummaryItems((ObservableArrayList) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelPracticeEnabled(ObservableBoolean viewModelPracticeEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelDeckHeads(ObservableArrayList viewModelDeckHeads, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelConnectionHandlerSummaryItems(ObservableArrayList viewModelConnectionHandlerSummaryItems, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The included bindings get the same owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    startTitleBinding.setLifecycleOwner(lifecycleOwner);
    slotSummaryBinding.setLifecycleOwner(lifecycleOwner);
    endScoresBinding.setLifecycleOwner(lifecycleOwner);
    endRankBinding.setLifecycleOwner(lifecycleOwner);
  }

  // source 1: settings button, source 2: play fab
  @Override
  public final void onClick(int sourceId, View view) {
    // Any id other than 1 or 2 does nothing, as does a click while no view model is set.
    if (sourceId != 1) {
      if (sourceId == 2) {
        MainViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          MutexStats mutexStats = MutexStats.INSTANCE;
          try {
            // Logs "main_fab", passes the clicked view and 2000 ms to disableForAWhile within the
            // view model's viewModelScope, then calls startPractice(true). Any Throwable from
            // these steps is logged under its own tag and not rethrown.
            AnalyticsLogger.INSTANCE.logEventValue("main_fab", null);
            AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), view, 2000L);
            viewModel.startPractice(true);
          } catch (Throwable e) {
            NordeNoApplication.Companion.log(e, "onClickPlay_MainViewModel", false);
          }
        }
      }
    } else {
      MainViewModel viewModel = this.viewModel;
      if (viewModel != null) {
        MutexStats mutexStats = MutexStats.INSTANCE;
        try {
          AppHelper appHelper = AppHelper.INSTANCE;
          // Here the view goes to disableForAWhile before "main_settings" is logged, and then
          // SettingsActivity is started; failures are caught and logged as in the FAB path.
          appHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), view, 2000L);
          AnalyticsLogger.INSTANCE.logEventValue("main_settings", null);
          appHelper.startActivity(SettingsActivity.class, null, true);
        } catch (Throwable e) {
          NordeNoApplication.Companion.log(e, "onClickSettings_MainViewModel", false);
        }
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and clearing the flags under the lock keeps changes that arrive mid-pass for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    MainViewModel viewModel = this.viewModel;
    boolean viewModelPracticeEnabledGet = false;
    MainItemsState viewModelConnectionHandler;
    ObservableArrayList viewModelConnectionHandlerSummaryItems;
    ObservableArrayList viewModelDeckHeads;

    // read view model
    if ((dirtyFlags & 0x1fL) != 0) {
        // Because 0x18 lies inside 0x1c, the connection handler is always read whenever the
        // included bindings are reset below, so slotSummaryBinding never receives the null from
        // the else branch.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (viewModel != null) {
                viewModelConnectionHandler = viewModel.getConnectionHandler();
            } else {
                viewModelConnectionHandler = null;
            }
            if (viewModelConnectionHandler != null) {
                viewModelConnectionHandlerSummaryItems = viewModelConnectionHandler.getSummaryItems();
            } else {
                viewModelConnectionHandlerSummaryItems = null;
            }
            // Re-pointing slot 2 at the current list, or clearing it when null, means a replaced
            // list object stops triggering rebinds.
            updateRegistration(2, viewModelConnectionHandlerSummaryItems);
        } else {
            viewModelConnectionHandler = null;
            viewModelConnectionHandlerSummaryItems = null;
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableBoolean viewModelPracticeEnabled;
            if (viewModel != null) {
                viewModelPracticeEnabled = viewModel.getPracticeEnabled();
            } else {
                viewModelPracticeEnabled = null;
            }
            updateRegistration(0, viewModelPracticeEnabled);
            if (viewModelPracticeEnabled != null) {
                viewModelPracticeEnabledGet = viewModelPracticeEnabled.get();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                viewModelDeckHeads = viewModel.getDeckHeads();
            } else {
                viewModelDeckHeads = null;
            }
            updateRegistration(1, viewModelDeckHeads);
        } else {
            viewModelDeckHeads = null;
        }
    } else {
        viewModelConnectionHandler = null;
        viewModelConnectionHandlerSummaryItems = null;
        viewModelDeckHeads = null;
    }
    // Listeners are attached only on the initial pass.
    if ((dirtyFlags & 0x10L) != 0) {
        this.fab.setOnClickListener(fabClickListener);
        this.playButton.setOnClickListener(buttonClickListener);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        BindingAdapters.setVisible(this.startList, viewModelPracticeEnabledGet, null, null, null, null);
    }
    // Example: a deckHeads change sets only 0x2, so only startList's data is refreshed. Its
    // visibility, endList and the included bindings' variables stay as they are.
    if ((dirtyFlags & 0x1aL) != 0) {
        BindingAdapters.setRecyclerViewData(this.startList, viewModelDeckHeads, null, null, null);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        BindingAdapters.setRecyclerViewData(this.endList, viewModelConnectionHandlerSummaryItems, null, null, null);
    }
    // Bits 0x18 mean a new view model or the initial pass; the view model and its connection
    // handler are handed down.
    if ((dirtyFlags & 0x18L) != 0) {
        this.startTitleBinding.setMainViewModel(viewModel);
        this.slotSummaryBinding.setState(viewModelConnectionHandler);
        this.endScoresBinding.setEntry(viewModel);
        this.endRankBinding.setViewModel(viewModel);
    }
    // Runs on every pass regardless of flags, so the included bindings flush their own pending
    // changes here.
    executeBindingsOn(startTitleBinding);
    executeBindingsOn(slotSummaryBinding);
    executeBindingsOn(endScoresBinding);
    executeBindingsOn(endRankBinding);
    // The stub has a binding only after it is inflated; before that there is nothing to run.
    if (this.statusStub.getBinding() != null) {
        executeBindingsOn(this.statusStub.getBinding());
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1): viewModel.practiceEnabled
      flag 1 (0x2): viewModel.deckHeads
      flag 2 (0x4): viewModel.connectionHandler.summaryItems
      flag 3 (0x8): viewModel
      flag 4 (0x10): initial binding
    flag mapping end*/
}
