/*
 * Binds a layout holding a tab layout, a view pager and a back button to a DraneVelViewModel.
 * Construction maps the layout's views into a four-slot array, hands the root, tabs and pager to
 * EvleRelBaseBinding and keeps the back button itself. The only binding work is attaching a
 * ClickListener to the back button on a full rebind. Taps then reach onClick, which uses whatever
 * view model is set at that moment to log an analytics event and call onBackPressed, but only when
 * the current activity is a DraneVelActivity.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.MutexStats;
import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.view.DraneVelActivity;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;

import java.lang.ref.WeakReference;

public class DraneVelBindingImpl extends EvleRelBaseBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by id: the tab layout goes to slot 2 and the view pager to slot 3
        // of the array mapBindings fills, and the constructor casts them by those same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dranevel_tablayout, 2);
        sViewsWithIds.put(R.id.dranevel_viewpager, 3);
    }
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public DraneVelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root layout, 1 the back button, 2 and 3 the id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private DraneVelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.backButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.backButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: the all-ones initial value becomes exactly the full-rebind
                // bit, which executeBindings needs in order to attach the click listener.
                mDirtyFlags = 0x2L;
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
        // Variable id 3 is the view model; a value of another type fails the cast with
        // ClassCastException, and every other id is rejected by returning false.
        if (3 == variableId) {
            setViewModel((DraneVelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DraneVelViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0 only; executeBindings binds nothing for it, because onClick reads mViewModel
            // at tap time rather than a bound copy.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a flag raised while views are being bound
            // stays in mDirtyFlags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.backButton.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        DraneVelViewModel viewModel = this.mViewModel;



        // With no view model set, a tap does nothing: no analytics and no navigation. sourceId is
        // not checked, as mCallback4 is the only ClickListener here.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            MutexStats mutexStats = MutexStats.INSTANCE;
            try {
                if (callbackArg_0 != null) {
                    // A null view skips only this step; the view and a 1000L duration go with the
                    // view model's scope to AppHelper.disableForAWhile.
                    AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), callbackArg_0, 1000L);
                }
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                NordeNoActivity statsActivity = null;
                analyticsLogger.logEventValue("dranevel_back", null);
                AppHelper appHelper = AppHelper.INSTANCE;
                WeakReference currentActivityRef = AppHelper.activityRef;
                // A null reference, or one whose activity has been collected, leaves statsActivity
                // null and no screen is closed.
                if (currentActivityRef != null) {
                    NordeNoActivity currentActivity = (NordeNoActivity) currentActivityRef.get();
                    // only close the activity when it is the deck stats screen
                    if (currentActivity != null && currentActivity instanceof DraneVelActivity) {
                        statsActivity = currentActivity;
                    }
                }
                // statsActivity is null or a DraneVelActivity here, so this cast cannot fail.
                ComponentActivity activity = (DraneVelActivity) statsActivity;
                if (activity != null) {
                    activity.onBackPressed();
                }
            } catch (Throwable e) {
                NordeNoApplication.Companion.log(e, "onClickBack_DraneVelViewModel", false);
            }
        }
    }
    // dirty flag: bit 0 viewModel, bit 1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
