/*
 * Binds a DeckViewViewModel, held as player, to a deck screen. Nine observables on the player
 * (seven LiveData values and two ObservableArrayLists) each own one dirty bit; a change sets that
 * bit, and the next executeBindings pass re-reads only the affected values and pushes them into
 * the seek bar, texts, recycler lists, visibility and enabled state. A new player or a full
 * invalidate sets wider bits that force every observable to be re-read and re-registered. Four
 * click listeners share one onClick that picks the stats, help, algorithm or remove action by
 * source id and reads the current player at click time.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.ui.callback.HelpLayoutToggle;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.business.AlgorithmChooserDialog;
import app.deck.model.DeckHead;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.NamedJobsKt;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.view.DraneVelActivity;
import app.nordeno.android.view.DeckViewActivity;
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import app.nordeno.android.viewmodels.deckview.RemoveDeckJob;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class DeckViewBinding extends PlayerBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(app.nordeno.android.basic.R.id.deckview_stub_learningsettings_help1, 10);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.deckview_stub_learningsettings_help2, 11);
        sViewsWithIds.put(app.nordeno.android.basic.R.id.deckview_stub_learningsettings_help3, 12);
    }
    /**
     * Bits 0x1 to 0x100 match local fields 0 to 8 in onFieldChange, 0x200 means setPlayer ran, and
     * 0x400 means a full rebind. The field starts with all bits set, and the constructor's
     * invalidateAll then replaces that value with 0x400.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView mboundView2;
    @NonNull
    public final AppCompatTextView mboundView3;
    @NonNull
    public final RecyclerView mboundView4;
    @NonNull
    public final AppCompatTextView mboundView7;
    @NonNull
    public final MaterialButton mboundView8;
    @NonNull
    public final MaterialButton mboundView9;
    /**
     * mCallback2 (source 1) goes on playButton, mCallback3 (source 2) on mboundView7, mCallback1
     * (source 3) on mboundView8 and mCallback4 (source 4) on mboundView9. They are attached only
     * during a full-rebind pass.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback3;

    public DeckViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 13 slots, enough for views 0 to 9 and the three stub slots
        // 10 to 12 that sViewsWithIds supplies.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private DeckViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 9 is the number of observed fields and must match the localFieldId cases 0 to
        // 8 in onFieldChange and the registration indices in executeBindings. bindings[1], [5] and
        // [6] go to PlayerBinding along with stub proxies made from slots 10 to 12.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.SeekBar) bindings[6]
            , new ViewStubProxy((ViewStub) bindings[10])
            , new ViewStubProxy((ViewStub) bindings[11])
            , new ViewStubProxy((ViewStub) bindings[12])
            );
        this.playButton.setTag(null);
        this.timeText.setTag(null);
        this.seekBar.setTag(null);
        // Each stub proxy is linked to this binding before any stub is inflated, so a stub
        // inflated later joins this binding's rebind passes.
        this.loadingStub.setContainingBinding(this);
        this.errorStub.setContainingBinding(this);
        this.emptyStub.setContainingBinding(this);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (MaterialButton) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (MaterialButton) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 2);
        // invalidateAll runs last, after every view and listener field is assigned, so the first
        // binding pass finds all of them set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x400 alone selects every block
                // in executeBindings. Bits pending from earlier changes are covered by that full
                // pass.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the 0x400 left by the constructor until the
        // first pass runs. The lock is the same one every writer of mDirtyFlags takes.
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
        // Only variable id 3 is accepted and is cast to DeckViewViewModel. Any other id returns
        // false without changing state, and a value of the wrong type fails at the cast.
        if (3 == variableId) {
            setPlayer((app.nordeno.android.viewmodels.deckview.DeckViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayer(@Nullable app.nordeno.android.viewmodels.deckview.DeckViewViewModel Player) {
        // The player is stored before the 0x200 bit is set, so the rebind it requests reads the
        // new player. Passing null is allowed; executeBindings then unregisters every observable
        // and binds null or default values.
        this.mPlayer = Player;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings gave the observable in updateRegistration
        // or updateLiveDataRegistration, so each case maps one index to its dirty bit. Unknown ids
        // return false and request nothing.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerDataSideLearningLoading((MutableLiveData) object, fieldId);
            case 1 :
                return onChangePlayerDataDailyLimitLoading((MutableLiveData) object, fieldId);
            case 2 :
                return onChangePlayerDataDailyLimitDescription((MutableLiveData) object, fieldId);
            case 3 :
                return onChangePlayerDataAskSides((ObservableArrayList) object, fieldId);
            case 4 :
                return onChangePlayerDataLoading((MutableLiveData) object, fieldId);
            case 5 :
                return onChangePlayerDataHasProblem((MutableLiveData) object, fieldId);
            case 6 :
                return onChangePlayerDataAnsSides((ObservableArrayList) object, fieldId);
            case 7 :
                return onChangePlayerDataAlgorithmMessage((MutableLiveData) object, fieldId);
            case 8 :
                return onChangePlayerDataDailyLimitMax((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerDataSideLearningLoading(MutableLiveData DataSideLearningLoading, int fieldId) {
        // Only a fieldId of 0 marks the bit and returns true. Any other fieldId leaves the flags
        // unchanged and returns false, and the eight handlers below follow the same rule with
        // their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataDailyLimitLoading(MutableLiveData DataDailyLimitLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataDailyLimitDescription(MutableLiveData DataDailyLimitDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataAskSides(ObservableArrayList DataAskSides, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataLoading(MutableLiveData DataLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataHasProblem(MutableLiveData DataHasProblem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataAnsSides(ObservableArrayList DataAnsSides, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataAlgorithmMessage(MutableLiveData DataAlgorithmMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerDataDailyLimitMax(MutableLiveData DataDailyLimitMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets a fresh bit and is handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataDailyLimitLoadingGet = 0;
        String dataDailyLimitDescriptionValue = null;
        boolean dataHasProblemValue = false;
        String playerDataAlgorithmMessageGetValue = null;
        Boolean dataSideLearningLoadingGet = null;
        Boolean dataLoadingValue = null;
        DeckViewViewModel player = this.mPlayer;
        int dataDailyLimitMaxValue = 0;
        LiveData playerDataDailyLimitMax = null;
        LiveData playerDataDailyLimitDescription = null;
        LiveData playerDataAlgorithmMessage = null;
        LiveData playerDataLoading = null;
        ObservableArrayList playerDataAskSides = null;
        LiveData playerDataHasProblem = null;
        LiveData playerDataDailyLimitLoading = null;
        ObservableArrayList playerDataAnsSides = null;
        LiveData playerDataSideLearningLoading = null;

        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x601 is the sideLearning bit 0x1 plus 0x200 and 0x400. After setPlayer only 0x200
            // is set, and 0x200 & 0x601 is nonzero, so this block and every other block run once
            // for the new player.
            if ((dirtyFlags & 0x601L) != 0) {
                    if (player != null) {
                            // read player.sideLearningReadyLive
                            playerDataSideLearningLoading = player.getSideLearningReadyLive();
                    }
                    // Registration runs even when player is null, and passing null drops any
                    // observer left on the previous player's LiveData.
                    updateLiveDataRegistration(0, playerDataSideLearningLoading);

                if (playerDataSideLearningLoading != null) {
                            // read player.sideLearningReadyLive.getValue()
                            dataSideLearningLoadingGet = (Boolean) playerDataSideLearningLoading.getValue();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    if (player != null) {
                            // read player.dailyLimitIndex
                            playerDataDailyLimitLoading = player.getDailyLimitIndex();
                    }
                    updateLiveDataRegistration(1, playerDataDailyLimitLoading);

                    // safeUnbox turns a missing LiveData or a null value into 0, so a player
                    // without a daily limit index sets the seek bar progress to 0.
                    dataDailyLimitLoadingGet = safeUnbox(playerDataDailyLimitLoading != null ? (Integer) playerDataDailyLimitLoading.getValue() : null);
            }
            if ((dirtyFlags & 0x604L) != 0) {
                    if (player != null) {
                            // read player.dailyLimitDescription
                            playerDataDailyLimitDescription = player.getDailyLimitDescription();
                    }
                    updateLiveDataRegistration(2, playerDataDailyLimitDescription);

                if (playerDataDailyLimitDescription != null) {
                            // read player.dailyLimitDescription.getValue()
                            dataDailyLimitDescriptionValue = (String) playerDataDailyLimitDescription.getValue();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                    if (player != null) {
                            // read player.askSides
                            playerDataAskSides = player.getAskSides();
                    }
                    // The two side lists are ObservableArrayLists, so they are registered with
                    // updateRegistration. They are bound as whole lists and are never unboxed.
                    updateRegistration(3, playerDataAskSides);
            }
            if ((dirtyFlags & 0x610L) != 0) {
                    if (player != null) {
                            // read player.dataLoading
                            playerDataLoading = player.dataLoading;
                    }
                    updateLiveDataRegistration(4, playerDataLoading);

                if (playerDataLoading != null) {
                            // read player.dataLoading.getValue()
                            dataLoadingValue = (Boolean) playerDataLoading.getValue();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    if (player != null) {
                            // read player.dataHasProblem
                            playerDataHasProblem = player.dataHasProblem;
                    }
                    updateLiveDataRegistration(5, playerDataHasProblem);

                    dataHasProblemValue = safeUnbox(playerDataHasProblem != null ? (Boolean) playerDataHasProblem.getValue() : null);
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    if (player != null) {
                            // read player.ansSides
                            playerDataAnsSides = player.getAnsSides();
                    }
                    updateRegistration(6, playerDataAnsSides);
            }
            if ((dirtyFlags & 0x680L) != 0) {
                    if (player != null) {
                            // read player.algorithmMessage
                            playerDataAlgorithmMessage = player.getAlgorithmMessage();
                    }
                    updateLiveDataRegistration(7, playerDataAlgorithmMessage);

                if (playerDataAlgorithmMessage != null) {
                            // read player.algorithmMessage.getValue()
                            playerDataAlgorithmMessageGetValue = (String) playerDataAlgorithmMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {
                    if (player != null) {
                            // read player.dailyLimitMax
                            playerDataDailyLimitMax = player.getDailyLimitMax();
                    }
                    updateLiveDataRegistration(8, playerDataDailyLimitMax);

                    dataDailyLimitMaxValue = safeUnbox(playerDataDailyLimitMax != null ? (Integer) playerDataDailyLimitMax.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Listeners are attached only on a full rebind, because the callbacks are final fields
            // that read mPlayer at click time and do not need rebinding when the player changes.
            this.playButton.setOnClickListener(mCallback2);
            this.mboundView7.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback1);
            this.mboundView9.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, dataDailyLimitDescriptionValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // The max is applied before the progress so that a new index above the old maximum is
            // not clamped by the seek bar. For example, with an old max of 5, a new max of 10 and
            // an index of 8, reversing the order would leave the progress at 5.
            this.seekBar.setMax(dataDailyLimitMaxValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, dataDailyLimitLoadingGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // dataLoadingValue is a Boolean that can still be null here, when there is no player
            // or no value yet, and it is passed to setVisible as it is without unboxing.
            BindingAdapters.setVisible(this.mboundView0, dataLoadingValue, null, null, null, null);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            // The string arguments choose the adapter type and a linear, horizontal layout for the
            // list of ask sides.
            BindingAdapters.setRecyclerViewData(this.mboundView2, playerDataAskSides, "SideSettingsAdapter", "linear", "horizontal");
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The same side-learning flag drives both mboundView3 and mboundView4, and mboundView4
            // also gets its list data from the 0x640 block below.
            BindingAdapters.setVisible(this.mboundView3, dataSideLearningLoadingGet, null, null, null, null);
            BindingAdapters.setVisible(this.mboundView4, dataSideLearningLoadingGet, null, null, null, null);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            BindingAdapters.setRecyclerViewData(this.mboundView4, playerDataAnsSides, "SideSettingsAdapter", "linear", "horizontal");
        }
        if ((dirtyFlags & 0x680L) != 0) {
            BindingAdapters.setTextHtml(this.mboundView7, playerDataAlgorithmMessageGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            BindingAdapters.setEnabledNormal(this.mboundView8, dataHasProblemValue);
        }
        // Each inflated stub binding is re-executed at the end of every pass. A stub that has not
        // been inflated returns null from getBinding and is skipped.
        if (this.loadingStub.getBinding() != null) {
            executeBindingsOn(this.loadingStub.getBinding());
        }
        if (this.errorStub.getBinding() != null) {
            executeBindingsOn(this.errorStub.getBinding());
        }
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // The source ids come from the ClickListener objects built in the constructor. An id with
        // no case does nothing, and every case does nothing when no player is set at click time.
        switch(sourceId) {
            case 3: {
                // The stats action logs an event, flags dataClicked, blocks the tapped view for
                // 500 ms on the view model's scope, and needs a deck with a non-null id before
                // going further.
                DeckViewViewModel player = this.mPlayer;
                if (player != null) {
                    Objects.requireNonNull(player);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_stats", null);
                    player.getDataClicked().setValue(Boolean.TRUE);
                    AppHelper helper = AppHelper.INSTANCE;
                    helper.disableForAWhile(ViewModelKt.getViewModelScope(player), callbackArg_0, 500L);
                    DeckHead deckHead = player.getDeck();
                    if (deckHead != null) {
                        String deckID = deckHead.getDeckID();
                        if (deckID != null) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deckID, "deckid");
                            // The static deckId is written whether or not a new activity is
                            // started below.
                            DraneVelViewModel.deckId = deckID;
                            WeakReference currentActivity = AppHelper.activityRef;
                            NordeNoActivity statsActivity;
                            // The current activity counts as the stats screen only when the weak
                            // reference exists, still holds an activity, and that activity is a
                            // DraneVelActivity. Every other case clears statsActivity to null.
                            if (currentActivity == null || (statsActivity = (NordeNoActivity) currentActivity.get()) == null
                                    || !(statsActivity instanceof DraneVelActivity)) {
                                statsActivity = null;
                            }
                            // open the stats screen only if it is not already the current activity
                            if (statsActivity == null) {
                                helper.startActivity(DraneVelActivity.class, null, true);
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // The help action does not disable the view. It toggles the help layout only when
                // the current activity is a DeckViewActivity and otherwise ends after logging and
                // flagging the click.
                DeckViewViewModel player = this.mPlayer;
                if (player != null) {
                    Objects.requireNonNull(player);
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_help", null);
                    player.getDataClicked().setValue(Boolean.TRUE);
                    AppHelper helper = AppHelper.INSTANCE;
                    WeakReference currentActivity = AppHelper.activityRef;
                    NordeNoActivity deckViewActivity = null;
                    if (currentActivity != null) {
                        NordeNoActivity candidate = (NordeNoActivity) currentActivity.get();
                        if (candidate != null && candidate instanceof DeckViewActivity) {
                            deckViewActivity = candidate;
                        }
                    }
                    DeckViewActivity activity = (DeckViewActivity) deckViewActivity;
                    if (activity != null) {
                        // runRouted receives the route name and a HelpLayoutToggle built for this
                        // activity.
                        activity.runRouted("toggleH", new HelpLayoutToggle(activity));
                    }
                }
                break;
            }
            case 4: {
                // The remove action blocks the tapped view for 500 ms, then starts a task named
                // deckrem whose lambda builds a RemoveDeckJob for this player and runs execute
                // with the continuation it is given.
                DeckViewViewModel player = this.mPlayer;
                if (player != null) {
                    Objects.requireNonNull(player);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_remove", null);
                    player.getDataClicked().setValue(Boolean.TRUE);
                    AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(player), callbackArg_0, 500L);
                    NamedJobsKt.launchTask("deckrem", (scope, continuation) -> new RemoveDeckJob(player).execute(continuation));
                }
                break;
            }
            case 2: {
                // The algorithm action blocks the view for 2000 ms and asks the current activity
                // to show an AlgorithmChooserDialog built for this player.
                DeckViewViewModel player = this.mPlayer;
                if (player != null) {
                    Objects.requireNonNull(player);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackArg_0, "view");
                    try {
                        AnalyticsLogger.INSTANCE.logEventValue("deckview_changealgorithm", null);
                        player.getDataClicked().setValue(Boolean.TRUE);
                        AppHelper helper = AppHelper.INSTANCE;
                        helper.disableForAWhile(ViewModelKt.getViewModelScope(player), callbackArg_0, 2000L);
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(player, "viewmodel");
                        NordeNoActivity activity = AppHelper.currentActivity();
                        activity.runRouted("showAlgorithmChooserDialog", new AlgorithmChooserDialog(activity, player));
                    } catch (Throwable e1) {
                        // Any Throwable from logging, disabling or opening the dialog is caught
                        // here and passed to the application log with this handler's name and
                        // false, so a failure does not escape the click dispatch.
                        NordeNoApplication.Companion.log(e1, "onClickChangeAlgorithm_DeckViewViewModel", false);
                    }
                }
                break;
            }
        }
    }
}
