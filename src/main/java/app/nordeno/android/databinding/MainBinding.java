/*
 * Binds the main screen, which has a title, help and error buttons, a progress bar and a root
 * layout, all driven by a MainViewModel. Three observable booleans on the model (hasPurchases,
 * practiceEnabled and sideUsagePending) are registered as local fields 0 to 2. A change in any of
 * them, or a new model, sets a bit in mDirtyFlags, and executeBindings re-reads only the flags
 * those bits cover before updating the matching view. Both buttons use this class as their click
 * handler, and onClick tells them apart by source id.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.business.MutexStats;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.viewmodels.main.LoginBackgroundTask;
import app.nordeno.android.viewmodels.main.MainViewModel;
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public class MainBinding extends AbstractMainBinding implements ClickListener.ClickHandler {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The sign-in button has no binding tag, so it is found by id into slot 5 and passed up to
    // AbstractMainBinding.
    sViewsWithIds.put(R.id.main_login, 5);
  }

  @NonNull
  public final AppCompatImageButton helpButton;

  @NonNull
  public final MaterialButton errorButton;

  /**
   * This listener has source id 2 and is attached to the error button.
   */
  @Nullable
  public final View.OnClickListener mCallback21;

  /**
   * This listener has source id 1 and is attached to the help button.
   */
  @Nullable
  public final View.OnClickListener mCallback20;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  // bit 0: hasPurchases, bit 1: practiceEnabled, bit 2: sideUsagePending, bit 3: mainViewModel, bit 4: full rebind
  public long mDirtyFlags = -1L;

  public MainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    // Six slots are requested, and the private constructor reads indices 0 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private MainBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // root[0] becomes the binding's root view, while setRootTag below tags every view in the
    // array. The three local field slots match the three observable booleans watched in
    // executeBindings.
    super(bindingComponent, root[0], 3, (SignInButton) bindings[5]);
    this.helpButton = (AppCompatImageButton) bindings[2];
    this.helpButton.setTag(null);
    this.errorButton = (MaterialButton) bindings[4];
    this.errorButton.setTag(null);
    this.progressBar = (ProgressBar) bindings[3];
    this.progressBar.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[1];
    this.rootLayout.setTag(null);
    this.titleText = (AppCompatTextView) bindings[0];
    this.titleText.setTag(null);
    setRootTag(root);
    mCallback21 = new ClickListener(this, 2);
    mCallback20 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 4 (value 16) is the full-rebind bit, and every mask in executeBindings includes it.
        // The first pass therefore reads all three flags and attaches both listeners.
        mDirtyFlags = 16;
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
    if (3 == variableId) {
      // Id 3 is the only accepted variable. It goes through setMainViewModel so the dirty bit and
      // notification are applied the same way.
      setMainViewModel((MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
    this.mMainViewModel = MainViewModel;
    synchronized(this) {
      // Bit 0x8 is in masks 0x19, 0x1a and 0x1c, so a new model re-reads all three flags.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids follow the updateRegistration calls in executeBindings: 0 is hasPurchases, 1 is
    // practiceEnabled and 2 is sideUsagePending.
    switch (localFieldId) {
      case 0 :
        return onChangeMainViewModelHasPurchases((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeMainViewModelPracticeEnabled((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeMainViewModelSideUsagePending((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMainViewModelHasPurchases(ObservableBoolean MainViewModelHasPurchases, int fieldId) {
    // Only fieldId 0 marks the bit. Returning true lets the framework schedule the rebind, and the
    // other two handlers behave the same way with their own bits.
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMainViewModelPracticeEnabled(ObservableBoolean MainViewModelPracticeEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMainViewModelSideUsagePending(ObservableBoolean MainViewModelSideUsagePending, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a change that arrives while views are
      // updated sets bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MainViewModel MainViewModel = mMainViewModel;
    boolean MainViewModelHasPurchasesPOJOGet = false;
    boolean MainViewModelPracticeEnabledPOJOGet = false;
    ObservableBoolean MainViewModelSideUsagePending = null;
    ObservableBoolean MainViewModelHasPurchases = null;
    boolean MainViewModelSideUsagePendingPOJOGet = false;
    ObservableBoolean MainViewModelPracticeEnabled = null;

    if ((dirtyFlags & 0x1fL) != 0) {

        // Mask 0x19 covers hasPurchases, the model and full rebind. If only practiceEnabled
        // changed, the flags are 0x2 and 0x2 & 0x19 = 0, so this read is skipped.
        if ((dirtyFlags & 0x19L) != 0) {

                if (MainViewModel != null) {
                    // read MainViewModel.hasPurchases
                    MainViewModelHasPurchases = MainViewModel.getHasPurchases();
                }
                // Registering slot 0 with the current value moves the listener to this model's
                // observable. A null value only unregisters the old one.
                updateRegistration(0, MainViewModelHasPurchases);


                if (MainViewModelHasPurchases != null) {
                    // read MainViewModel.hasPurchases.get()
                    MainViewModelHasPurchasesPOJOGet = MainViewModelHasPurchases.get();
                }
        }
        // Mask 0x1a covers practiceEnabled, the model and full rebind.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (MainViewModel != null) {
                    // read MainViewModel.practiceEnabled
                    MainViewModelPracticeEnabled = MainViewModel.getPracticeEnabled();
                }
                updateRegistration(1, MainViewModelPracticeEnabled);


                if (MainViewModelPracticeEnabled != null) {
                    // read MainViewModel.practiceEnabled.get()
                    MainViewModelPracticeEnabledPOJOGet = MainViewModelPracticeEnabled.get();
                }
        }
        // Mask 0x1c covers sideUsagePending, the model and full rebind.
        if ((dirtyFlags & 0x1cL) != 0) {

                if (MainViewModel != null) {
                    // read MainViewModel.sideUsagePending
                    MainViewModelSideUsagePending = MainViewModel.getSideUsagePending();
                }
                updateRegistration(2, MainViewModelSideUsagePending);


                if (MainViewModelSideUsagePending != null) {
                    // read MainViewModel.sideUsagePending.get()
                    MainViewModelSideUsagePendingPOJOGet = MainViewModelSideUsagePending.get();
                }
        }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // The root layout's visibility follows practiceEnabled through setVisibleInvert. With no
        // model the value is false.
        BindingAdapters.setVisibleInvert(this.rootLayout, MainViewModelPracticeEnabledPOJOGet, null, null, null, null);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // These listeners never change, so they are attached only on a full rebind (0x10).
        this.helpButton.setOnClickListener(mCallback20);
        this.errorButton.setOnClickListener(mCallback21);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        // The progress bar follows sideUsagePending through setHiddenInverted.
        BindingAdapters.setHiddenInverted(this.progressBar, MainViewModelSideUsagePendingPOJOGet, null, null, null, null);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // The error button follows hasPurchases through setVisible. With no model the flag is
        // false.
        BindingAdapters.setVisible(this.errorButton, MainViewModelHasPurchasesPOJOGet, null, null, null, null);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // Source ids match the ClickListener instances, 1 for the help button and 2 for the error
    // button. Any other id falls through and does nothing.
    switch (sourceId) {
      case 1: {
        // localize variables for thread safety
        MainViewModel mainViewModel = mMainViewModel;
        boolean mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        // Without a model the help click is ignored.
        if (mainViewModelJavaLangObjectNull) {
            MutexStats mutexStats = MutexStats.INSTANCE;
            try {
                AnalyticsLogger.INSTANCE.logEventValue("main_whylogin", null);
                CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(mainViewModel);
                // launch returns at once, so the task runs on the Default dispatcher while the
                // click handler finishes.
                CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                // Runs in the view model's scope, so the task is cancelled along with that model.
                // Its context is extended with NordeNoApplication.exceptionHandler.
                kotlinx.coroutines.BuildersKt.launch(viewModelScope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (s, c) -> new LoginBackgroundTask("bg-untitled").run(c));
            } catch (Throwable e) {
                // This catch sees only failures from logging or starting the coroutine. Errors
                // thrown later inside the running task do not reach it.
                NordeNoApplication.Companion.log(e, "onClickWhyLogin_MainViewModel", false);
            }
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        MainViewModel mainViewModel = mMainViewModel;
        boolean mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        // Without a model the error click is ignored.
        if (mainViewModelJavaLangObjectNull) {
            MutexStats mutexStats = MutexStats.INSTANCE;
            try {
                // The clicked view, the model's coroutine scope and 2000L go to
                // AppHelper.disableForAWhile before any other step, so that call runs even if
                // logging or opening subscriptions then throws.
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(mainViewModel), callbackArg_0, 2000L);
                AnalyticsLogger.INSTANCE.logEventValue("main_error", null);
                SubscriptionsViewModel.Companion.open();
            } catch (Throwable e) {
                // Any exception from these three steps is logged under this tag, and the handler
                // returns normally.
                NordeNoApplication.Companion.log(e, "onClickError_MainViewModel", false);
            }
        }
        break;
      }
    }
  }
}
