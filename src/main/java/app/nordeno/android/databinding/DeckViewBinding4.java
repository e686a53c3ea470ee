/*
 * Binds a deck detail dialog to a DeckViewViewModel, where twelve LiveData values and one
 * ObservableField status drive the texts, visibility and enabled states of buttons, a progress bar
 * and labels. setDialogModel stores the model and sets bit 0x2000. executeBindings then re-reads
 * each value whose dirty bits match, registers an observer for it under local ids 0 to 12, and
 * applies it to views; several views combine two or three values. Each observed change returns
 * through onFieldChange, which sets that value's own bit and so schedules another pass. Six
 * ClickListeners route taps to onClick, where the id picks help toggling, a get or practice job
 * launched in the view model's coroutine scope, or a content download.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.DeckStateQuery.StateQueryResult;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.AppHelper;
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import app.nordeno.android.viewmodels.deckview.GetDeckJob;
import app.nordeno.android.viewmodels.deckview.PracticeDeckJob;

import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public class DeckViewBinding4 extends DialogBindingBase implements ClickListener.ClickHandler {

    /**
     * These views carry no binding tag, so they are found by resource id and placed at indices 14
     * to 16 of the bindings array; all three are passed to the base constructor.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.deckview_downloadedcount_icon, 14);
        sViewsWithIds.put(R.id.deckview_activecount_icon, 15);
        sViewsWithIds.put(R.id.deckview_likecount_icon, 16);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * A tap toggles the help icon through callback id 1.
     */
    @NonNull
    public final LinearLayout mboundView1;
    /**
     * Shows practiceDescription.
     */
    @NonNull
    public final AppCompatTextView mboundView10;
    /**
     * Its look follows status through bindDownloadButtonState; a tap starts the content download
     * through callback id 6.
     */
    @NonNull
    public final MaterialButton mboundView11;
    /**
     * Download size label: status decides whether it shows, and downloadSize supplies its text.
     */
    @NonNull
    public final AppCompatTextView mboundView12;
    /**
     * Its visibility follows helpExpanded; a tap toggles help through callback id 3.
     */
    @NonNull
    public final AppCompatTextView mboundView6;
    /** The base's primaryButton, under the name this binding reads. */
    @NonNull
    public final MaterialButton positiveButton = primaryButton;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback34;
    /**
     * Each listener's onClick id is fixed in the constructor and differs from its field suffix;
     * this one carries id 5 and is attached to positiveButton, which runs practice.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback36;
    @Nullable
    public final android.view.View.OnClickListener mCallback32;
    @Nullable
    public final android.view.View.OnClickListener mCallback35;
    @Nullable
    public final android.view.View.OnClickListener mCallback37;
    @Nullable
    public final android.view.View.OnClickListener mCallback33;

    public DeckViewBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: indices 0 to 13 come from binding tags and 14 to 16 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private DeckViewBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observables this binding can register, one per local id 0 to 12 used
        // in executeBindings and onFieldChange.
        super(bindingComponent, root, 13
            , (ProgressBar) bindings[9]
            , (AppCompatImageView) bindings[15]
            , (AppCompatTextView) bindings[3]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[8]
            , (AppCompatImageView) bindings[14]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageButton) bindings[5]
            , (AppCompatImageView) bindings[16]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[13]
            );
        // Clears the binding tag each view was found by; the three icons found by resource id are
        // left alone.
        this.closeButton.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (MaterialButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.messageView.setTag(null);
        this.titleView.setTag(null);
        this.footerView.setTag(null);
        this.actionView.setTag(null);
        this.secondaryButton.setTag(null);
        this.positiveButton.setTag(null);
        this.progressBar.setTag(null);
        // Tags the root view with this binding so it can later be looked up from it.
        setRootTag(root);
        // listeners
        mCallback34 = new ClickListener(this, 4);
        mCallback36 = new ClickListener(this, 5);
        mCallback32 = new ClickListener(this, 1);
        mCallback35 = new ClickListener(this, 2);
        mCallback37 = new ClickListener(this, 6);
        mCallback33 = new ClickListener(this, 3);
        // Replaces the all-ones initial value of mDirtyFlags with only the full-invalidate bit
        // 0x4000.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change during this pass sets fresh
        // bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bits 0x1 to 0x1000 follow local ids 0 to 12: 0x1 likeCount, 0x2 loadingFlag, 0x4
        // practiceDescription, 0x8 inProgress, 0x10 dcountCurr, 0x20 downloadSize, 0x40
        // helpExpanded, 0x80 sideLocked, 0x100 moderationMessage, 0x200 practiceOk, 0x400
        // dcountCumu, 0x800 status, 0x1000 editEnabled. 0x2000 means a new dialog model and 0x4000
        // a full invalidate.
        DeckViewViewModel dialogModel = mDialogModel;
        java.lang.String dialogModelLikeCountLiveDataValue = null;
        // A Boolean stays null when its block is skipped or its LiveData or value is null, and is
        // passed to the adapters as null; only practiceOk is unboxed to a primitive.
        java.lang.Boolean dialogModelLoadingFlagValue = null;
        java.lang.String dialogModelPracticeDescriptionValue = null;
        java.lang.Boolean dialogModelInProgressValue = null;
        java.lang.String dialogModelDcountCurrLiveDataValue = null;
        java.lang.String dialogModelDownloadSizeValue = null;
        java.lang.Boolean dialogModelHelpExpandedValue = null;
        java.lang.Boolean dialogModelSideLockedValue = null;
        java.lang.String dialogModelModerationMessageValue = null;
        boolean dialogModelPracticeOkValue = false;
        java.lang.String dialogModelDcountCumuLiveDataValue = null;
        StateQueryResult dialogModelStatusGet = null;
        java.lang.Boolean dialogModelEditEnabledValue = null;
        // 0x7fff covers all fifteen bits, so at least one read block runs on any change.
        if ((dirtyFlags & 0x7fffL) != 0) {

            // Each read mask is the value's own bit plus 0x6000. Example: setDialogModel sets
            // 0x2000, which matches every mask, so all thirteen values are re-read and
            // re-registered.
            if ((dirtyFlags & 0x6001L) != 0) {
                // read dialogModel.likeCountLiveData
                LiveData<java.lang.String> dialogModelLikeCountLiveData = null;
                if (dialogModel != null) {
                    dialogModelLikeCountLiveData = dialogModel.getLikeCountLiveData();
                }
                // Registering under id 0 also drops the observer left on the previous model's
                // LiveData, including when the new one is null; LiveData observers only deliver
                // while the binding has a lifecycle owner.
                updateLiveDataRegistration(0, dialogModelLikeCountLiveData);
                if (dialogModelLikeCountLiveData != null) {
                    dialogModelLikeCountLiveDataValue = dialogModelLikeCountLiveData.getValue();
                }
            }
            // 0x600a adds inProgress (0x8) to loadingFlag's own bit 0x2 because positiveButton's
            // visibility uses both, so loadingFlag is also re-read whenever inProgress changes.
            if ((dirtyFlags & 0x600aL) != 0) {
                // read dialogModel.loadingFlag
                LiveData<java.lang.Boolean> dialogModelLoadingFlag = null;
                if (dialogModel != null) {
                    dialogModelLoadingFlag = dialogModel.getLoadingFlag();
                }
                updateLiveDataRegistration(1, dialogModelLoadingFlag);
                if (dialogModelLoadingFlag != null) {
                    dialogModelLoadingFlagValue = dialogModelLoadingFlag.getValue();
                }
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                // read dialogModel.practiceDescription
                LiveData<java.lang.String> dialogModelPracticeDescription = null;
                if (dialogModel != null) {
                    dialogModelPracticeDescription = dialogModel.getPracticeDescription();
                }
                updateLiveDataRegistration(2, dialogModelPracticeDescription);
                if (dialogModelPracticeDescription != null) {
                    dialogModelPracticeDescriptionValue = dialogModelPracticeDescription.getValue();
                }
            }
            // 0x708a is the union of the three masks that use inProgress (0x600a, 0x6088 and
            // 0x7008), so its value is fresh whenever any of those views is updated.
            if ((dirtyFlags & 0x708aL) != 0) {
                // read dialogModel.inProgress
                LiveData<java.lang.Boolean> dialogModelInProgress = null;
                if (dialogModel != null) {
                    dialogModelInProgress = dialogModel.getInProgress();
                }
                updateLiveDataRegistration(3, dialogModelInProgress);
                if (dialogModelInProgress != null) {
                    dialogModelInProgressValue = dialogModelInProgress.getValue();
                }
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                // read dialogModel.dcountCurrLiveData
                LiveData<java.lang.String> dialogModelDcountCurrLiveData = null;
                if (dialogModel != null) {
                    dialogModelDcountCurrLiveData = dialogModel.getDcountCurrLiveData();
                }
                updateLiveDataRegistration(4, dialogModelDcountCurrLiveData);
                if (dialogModelDcountCurrLiveData != null) {
                    dialogModelDcountCurrLiveDataValue = dialogModelDcountCurrLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                // read dialogModel.downloadSize
                LiveData<java.lang.String> dialogModelDownloadSize = null;
                if (dialogModel != null) {
                    dialogModelDownloadSize = dialogModel.getDownloadSize();
                }
                updateLiveDataRegistration(5, dialogModelDownloadSize);
                if (dialogModelDownloadSize != null) {
                    dialogModelDownloadSizeValue = dialogModelDownloadSize.getValue();
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                // read dialogModel.helpExpanded
                LiveData<java.lang.Boolean> dialogModelHelpExpanded = null;
                if (dialogModel != null) {
                    dialogModelHelpExpanded = dialogModel.getHelpExpanded();
                }
                updateLiveDataRegistration(6, dialogModelHelpExpanded);
                if (dialogModelHelpExpanded != null) {
                    dialogModelHelpExpandedValue = dialogModelHelpExpanded.getValue();
                }
            }
            // 0x6088 pairs sideLocked with inProgress, since secondaryButton takes both.
            if ((dirtyFlags & 0x6088L) != 0) {
                // read dialogModel.sideLocked
                LiveData<java.lang.Boolean> dialogModelSideLocked = null;
                if (dialogModel != null) {
                    dialogModelSideLocked = dialogModel.getSideLocked();
                }
                updateLiveDataRegistration(7, dialogModelSideLocked);
                if (dialogModelSideLocked != null) {
                    dialogModelSideLockedValue = dialogModelSideLocked.getValue();
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                // read dialogModel.moderationMessage
                LiveData<java.lang.String> dialogModelModerationMessage = null;
                if (dialogModel != null) {
                    dialogModelModerationMessage = dialogModel.getModerationMessage();
                }
                updateLiveDataRegistration(8, dialogModelModerationMessage);
                if (dialogModelModerationMessage != null) {
                    dialogModelModerationMessageValue = dialogModelModerationMessage.getValue();
                }
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                // read dialogModel.practiceOk
                LiveData<java.lang.Boolean> dialogModelPracticeOk = null;
                if (dialogModel != null) {
                    dialogModelPracticeOk = dialogModel.getPracticeOk();
                }
                updateLiveDataRegistration(9, dialogModelPracticeOk);
                // safeUnbox turns a missing LiveData or a null value into false; in that case
                // positiveButton is given true below.
                dialogModelPracticeOkValue = ViewDataBinding.safeUnbox(dialogModelPracticeOk != null ? dialogModelPracticeOk.getValue() : null);
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                // read dialogModel.dcountCumuLiveData
                LiveData<java.lang.String> dialogModelDcountCumuLiveData = null;
                if (dialogModel != null) {
                    dialogModelDcountCumuLiveData = dialogModel.getDcountCumuLiveData();
                }
                updateLiveDataRegistration(10, dialogModelDcountCumuLiveData);
                if (dialogModelDcountCumuLiveData != null) {
                    dialogModelDcountCumuLiveDataValue = dialogModelDcountCumuLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                // read dialogModel.status
                ObservableField<StateQueryResult> dialogModelStatus = null;
                if (dialogModel != null) {
                    dialogModelStatus = dialogModel.getStatus();
                }
                // status is an ObservableField, so it goes through updateRegistration rather than
                // the LiveData variant and does not depend on a lifecycle owner.
                updateRegistration(11, dialogModelStatus);
                if (dialogModelStatus != null) {
                    dialogModelStatusGet = dialogModelStatus.get();
                }
            }
            // 0x7008 pairs editEnabled with inProgress, since progressBar takes both.
            if ((dirtyFlags & 0x7008L) != 0) {
                // read dialogModel.editEnabled
                LiveData<java.lang.Boolean> dialogModelEditEnabled = null;
                if (dialogModel != null) {
                    dialogModelEditEnabled = dialogModel.getEditEnabled();
                }
                updateLiveDataRegistration(12, dialogModelEditEnabled);
                if (dialogModelEditEnabled != null) {
                    dialogModelEditEnabledValue = dialogModelEditEnabled.getValue();
                }
            }
        }
        // A change to either editEnabled or inProgress re-runs this call with both current values.
        if ((dirtyFlags & 0x7008L) != 0) {
            BindingAdapters.setVisible(this.progressBar, dialogModelEditEnabledValue, null, dialogModelInProgressValue, null, null);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, dialogModelDcountCurrLiveDataValue);
        }
        // Listeners are attached only on a full invalidate (0x4000); onClick reads mDialogModel at
        // click time, so a new model needs no re-attach.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.secondaryButton.setOnClickListener(mCallback34);
            this.positiveButton.setOnClickListener(mCallback36);
            this.closeButton.setOnClickListener(mCallback35);
            this.mboundView1.setOnClickListener(mCallback32);
            this.mboundView11.setOnClickListener(mCallback37);
            this.mboundView6.setOnClickListener(mCallback33);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            // enabled only while there is no moderation message
            View getDeckButton = this.secondaryButton;
            // isBlank counts whitespace-only text as no message. Null, empty or spaces enable the
            // button; any other text disables it and also becomes footerView's text.
            getDeckButton.setEnabled(dialogModelModerationMessageValue == null || StringsKt.isBlank(dialogModelModerationMessageValue));
            TextViewBindingAdapter.setText(this.footerView, dialogModelModerationMessageValue);
            BindingAdapters.setVisibleIfNotEmpty(this.footerView, dialogModelModerationMessageValue, null, null, null);
        }
        if ((dirtyFlags & 0x6088L) != 0) {
            // secondaryButton and positiveButton both receive inProgress in the same argument
            // position, each paired with its own flag (sideLocked here, loadingFlag below).
            BindingAdapters.setHiddenInverted(this.secondaryButton, dialogModelSideLockedValue, null, dialogModelInProgressValue, null, null);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            BindingAdapters.setEnabledInverted(this.positiveButton, !dialogModelPracticeOkValue);
        }
        if ((dirtyFlags & 0x600aL) != 0) {
            BindingAdapters.setHiddenInverted(this.positiveButton, dialogModelLoadingFlagValue, null, dialogModelInProgressValue, null, null);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            TextViewBindingAdapter.setText(this.actionView, dialogModelDcountCumuLiveDataValue);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            TextViewBindingAdapter.setText(this.messageView, dialogModelLikeCountLiveDataValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            BindingAdapters.setText(this.mboundView10, dialogModelPracticeDescriptionValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            // bindDownloadButtonState receives the status even when it is null.
            BindingAdapters.bindDownloadButtonState(this.mboundView11, dialogModelStatusGet);
            // the download size is only shown for some deck states
            TextView downloadSizeView = this.mboundView12;
            // The view is reset to GONE on every status change, so after this block it is visible
            // only when the test below passes, and a null status keeps it hidden.
            downloadSizeView.setVisibility(View.GONE);
            // Shown when the deck has no usage, can be downloaded, or needs an update. For example,
            // hasUsage=true with canDownload=false and needsUpdate=false keeps it hidden.
            if (dialogModelStatusGet != null && (!dialogModelStatusGet.getHasUsage() || dialogModelStatusGet.getCanDownload() || dialogModelStatusGet.getNeedsUpdate())) {
                downloadSizeView.setVisibility(View.VISIBLE);
            }
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            // The text follows downloadSize alone while visibility follows status, so the text can
            // change while the view is hidden.
            this.mboundView12.setText(dialogModelDownloadSizeValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            BindingAdapters.setVisible(this.mboundView6, dialogModelHelpExpandedValue, null, null, null, null);
        }
    }

    @Override
    public final void onClick(int sourceId, @Nullable View localView) {
        // Ids from the constructor: 1 mboundView1, 2 closeButton, 3 mboundView6, 4
        // secondaryButton, 5 positiveButton, 6 mboundView11. Ids 1 to 3 all call toggleHelpIcon.
        // Every case copies mDialogModel to a local and does nothing when it is null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    dialogModel.toggleHelpIcon();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    dialogModel.toggleHelpIcon();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    dialogModel.toggleHelpIcon();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_get", null);
                    // inProgress is raised on the click thread before the job is launched, which
                    // sets bit 0x8 and rebinds the progress bar and both buttons.
                    dialogModel.getInProgress().setValue(Boolean.TRUE);
                    // AppHelper.disableForAWhile is handed the view model's scope, the clicked
                    // view and 500 ms.
                    AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(dialogModel), localView, 500L);
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(dialogModel);
                    CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // The job runs on Dispatchers.Default inside viewModelScope, so it is
                    // cancelled when the view model is cleared. Uncaught failures go to the
                    // application's exception handler added to the context, and the lambda hands
                    // its continuation to execute.
                    BuildersKt.launch(viewModelScope, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()),
                            CoroutineStart.DEFAULT, (s, c) -> new GetDeckJob("bg-untitled", dialogModel).execute(c));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_practice", null);
                    AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(dialogModel), localView, 500L);
                    // The flag is reset before the launch so PracticeDeckJob starts from false;
                    // unlike ids 4 and 6, this path leaves inProgress unchanged.
                    dialogModel.setResumePractice(false);
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(dialogModel);
                    CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    BuildersKt.launch(viewModelScope, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()),
                            CoroutineStart.DEFAULT, (s, c) -> new PracticeDeckJob("bg-untitled", dialogModel).execute(c));
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // dialogModel
                DeckViewViewModel dialogModel = mDialogModel;
                // dialogModel != null
                boolean dialogModelJavaLangObjectNull = false;

                dialogModelJavaLangObjectNull = (dialogModel) != (null);
                if (dialogModelJavaLangObjectNull) {
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_download", null);
                    dialogModel.getInProgress().setValue(Boolean.TRUE);
                    // The download goes through the shared DeckContentStorageDownloadManager
                    // instance instead of a coroutine launched here.
                    DeckContentStorageDownloadManager downloadManager = DeckContentStorageDownloadManager.INSTANCE;
                    String deckId = dialogModel.getDeckId();
                    // A null deck id starts no worker.
                    if (deckId != null) {
                        downloadManager.startDownloadWorker(deckId);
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
                // 0x4000, so any other pending bits add nothing.
                mDirtyFlags = 0x4000l;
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
            setDialogModel((DeckViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogModel(@Nullable DeckViewViewModel DialogModel) {
        this.mDialogModel = DialogModel;
        synchronized(this) {
            // 0x2000 refreshes all thirteen values but leaves the listeners as they are.
            // notifyPropertyChanged(3) then announces the change of variable 3.
            mDirtyFlags |= 0x2000l;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to the registration calls in executeBindings; a true
        // return makes the framework schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDialogModelLikeCountLiveData((MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDialogModelLoadingFlag((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDialogModelPracticeDescription((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDialogModelInProgress((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeDialogModelDcountCurrLiveData((MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDialogModelDownloadSize((MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDialogModelHelpExpanded((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeDialogModelSideLocked((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeDialogModelModerationMessage((MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDialogModelPracticeOk((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeDialogModelDcountCumuLiveData((MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeDialogModelStatus((ObservableField<StateQueryResult>) object, fieldId);
            case 12 :
                return onChangeDialogModelEditEnabled((MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogModelLikeCountLiveData(MutableLiveData<java.lang.String> DialogModelLikeCountLiveData, int fieldId) {
        // Only fieldId 0 sets the bit; any other field id returns false and causes no rebind. Each
        // handler below follows the same pattern with its own bit, 0x2 up to 0x1000 in local-id
        // order.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelLoadingFlag(MutableLiveData<java.lang.Boolean> DialogModelLoadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelPracticeDescription(MutableLiveData<java.lang.String> DialogModelPracticeDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelInProgress(MutableLiveData<java.lang.Boolean> DialogModelInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelDcountCurrLiveData(MutableLiveData<java.lang.String> DialogModelDcountCurrLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelDownloadSize(MutableLiveData<java.lang.String> DialogModelDownloadSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelHelpExpanded(MutableLiveData<java.lang.Boolean> DialogModelHelpExpanded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelSideLocked(MutableLiveData<java.lang.Boolean> DialogModelSideLocked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelModerationMessage(MutableLiveData<java.lang.String> DialogModelModerationMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelPracticeOk(MutableLiveData<java.lang.Boolean> DialogModelPracticeOk, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelDcountCumuLiveData(MutableLiveData<java.lang.String> DialogModelDcountCumuLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }
    /**
     * status uses the same bit scheme even though it is an ObservableField rather than LiveData.
     */
    private boolean onChangeDialogModelStatus(ObservableField<StateQueryResult> DialogModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDialogModelEditEnabled(MutableLiveData<java.lang.Boolean> DialogModelEditEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
