/*
 * Binds the report-abuse screen to a ReportAbuseViewModel. The question message LiveData fills
 * infoText, and the answer LiveData is bound two-way to reportInput, so typing writes back into
 * the model. The spinner uses the model's item-selected listener. Pressing send validates the
 * chosen reason and the deck id, starts a background ReportDelayJob carrying a Report, and closes
 * the activity. Model changes only set bits in mDirtyFlags, and executeBindings applies them in
 * one pass.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.business.MessageDisplay;
import app.nordeno.android.business.MutexStats;
import app.deck.model.Report;
import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.infrastructure.io.Authentication;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.view.ReportAbuseActivity;
import app.reportabuse.jobs.ReportAbuseViewModel;
import app.reportabuse.jobs.ReportDelayJob;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.lang.ref.WeakReference;

public class ReportAbuseBinding extends ReportAbuseBindingBase
    implements ClickListener.ClickHandler {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public final View.OnClickListener mCallback8;
    /**
     * Located in the constructor from binding slot 0 and kept only so its binding tag can be
     * cleared.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextInputEditText reportInput;
    @NonNull
    public final MaterialTextView infoText;
    /**
     * Receives text edits from reportInput and pushes the current string into answerLiveData. A
     * missing view model or LiveData makes the edit go nowhere. LiveData.setValue must run on the
     * main thread, which is where the text watcher fires.
     */
    public InverseBindingListener textChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.answerLiveData
            androidx.lifecycle.MutableLiveData<String> viewModelAnswerLiveData = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.answerLiveData != null
            boolean viewModelAnswerLiveDataJavaLangObjectNull = false;
            // reportInput.getTextString()
            java.lang.String reportInputTextString = null;
            // viewModel
            ReportAbuseViewModel viewModel = mViewModel;

            reportInputTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(reportInput);
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAnswerLiveData = viewModel.getAnswerLiveData();

                viewModelAnswerLiveDataJavaLangObjectNull = (viewModelAnswerLiveData) != (null);
                if (viewModelAnswerLiveDataJavaLangObjectNull) {

                    viewModelAnswerLiveData.setValue(((java.lang.String) (reportInputTextString)));
                }
            }
        }
    };
    // dirty flag bits: 0x1L answer, 0x2L question message, 0x4L view model, 0x8L initial bind
    public long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // The toolbar has no binding tag, so its id is mapped to slot 5 so that mapBindings can
        // still locate it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reportabuse_toolbar, 5);
    }

    public ReportAbuseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ReportAbuseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 reserves LiveData ids 0 (answer) and 1 (question message).
        // Slots 4, 2 and 5 hold the send button, the reason spinner and the toolbar.
        super(bindingComponent, root, 2
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.Spinner) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoText = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.infoText.setTag(null);
        this.reportInput = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.reportInput.setTag(null);
        this.sendButton.setTag(null);
        this.reasonSpinner.setTag(null);
        setRootTag(root);
        // A single callback with id 1. It is attached to sendButton on the first bind and routes
        // taps to onClick.
        mCallback8 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        String viewModelQuestionMessageGetValue = null;
        AdapterView.OnItemSelectedListener viewModelItemSelectedListener = null;
        java.lang.String viewModelAnswerLiveDataGetValue = null;
        MutableLiveData<java.lang.String> viewModelAnswerLiveData = null;
        LiveData<java.lang.String> viewModelQuestionMessage = null;
        ReportAbuseViewModel viewModel = mViewModel;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xd is the answer bit plus the view-model and initial bits. A question change alone
        // (0x2) therefore skips this block, and 0xe below skips an answer change.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.answerLiveData
                    viewModelAnswerLiveData = viewModel.getAnswerLiveData();
                }
                // LiveData registration delivers changes to onFieldChange as id 0, but only while
                // a lifecycle owner is set on the binding.
                updateLiveDataRegistration(0, viewModelAnswerLiveData);


                if (viewModelAnswerLiveData != null) {
                    // read viewModel.answerLiveData.getValue()
                    viewModelAnswerLiveDataGetValue = viewModelAnswerLiveData.getValue();
                }
        }
        // The spinner listener is not observable, so it is refreshed only when the model is
        // replaced or on the initial bind, never by a LiveData change.
        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemSelectedListener
                    viewModelItemSelectedListener = viewModel.getItemSelectedListener();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.questionMessage
                    viewModelQuestionMessage = viewModel.getQuestionMessage();
                }
                updateLiveDataRegistration(1, viewModelQuestionMessage);


                if (viewModelQuestionMessage != null) {
                    // read viewModel.questionMessage.getValue()
                    viewModelQuestionMessageGetValue = viewModelQuestionMessage.getValue();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, viewModelQuestionMessageGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The adapter leaves the field alone when the text already matches. The value that
            // textChangeListener just wrote therefore comes back as a no-op instead of resetting
            // the cursor or looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reportInput, viewModelAnswerLiveDataGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Installed once, on the initial bind. The null before, on and after callbacks leave
            // only the inverse listener that feeds answerLiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.reportInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textChangeListener);
            this.sendButton.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.reasonSpinner.setOnItemSelectedListener(viewModelItemSelectedListener);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAnswerLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelQuestionMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAnswerLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAnswerLiveData, int fieldId) {
        // Field id 0 is the whole-value change that a LiveData update reports.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelQuestionMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg0) {
        ReportAbuseViewModel viewModel = mViewModel;
        if (viewModel != null) {
            MutexStats mutexStats = MutexStats.INSTANCE;
            try {
                // block repeated taps on the send button for a second
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), callbackArg0, 1000L);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                NordeNoActivity currentActivity = null;
                analyticsLogger.logEventValue("reportabuse_send", null);
                String reportedItemId = viewModel.getDeckId();
                if (reportedItemId != null) {
                    // Position 0 counts as no choice even when a reason object exists. Both a
                    // non-null reason and a position other than 0 are required before a report is
                    // built.
                    if (viewModel.getSelectedReason() != null && viewModel.getSelectedPosition() != 0) {
                        Report report = new Report(reportedItemId, viewModel.getCardId(), viewModel.getCommentId(),
                                Authentication.INSTANCE.getUid(), null, viewModel.getSelectedReason(),
                                viewModel.getAnswerLiveData().getValue(), null, null, null);
                        kotlinx.coroutines.GlobalScope scope = kotlinx.coroutines.GlobalScope.INSTANCE;
                        kotlin.coroutines.CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                        // Launched on GlobalScope with the default dispatcher and the
                        // application's exception handler. The job therefore keeps running after
                        // this screen closes, and its failures go to that handler instead of this
                        // catch block.
                        kotlinx.coroutines.BuildersKt.launch(scope, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new ReportDelayJob("bg-global(30)-untitled", 30, report).invoke(c));
                        // The activity reference is weak and may be empty or point to another
                        // screen. The back press happens only when it resolves to a live
                        // ReportAbuseActivity.
                        WeakReference activityRef = AppHelper.activityRef;
                        if (activityRef != null) {
                            NordeNoActivity activity = (NordeNoActivity) activityRef.get();
                            if (activity != null && activity instanceof ReportAbuseActivity) {
                                currentActivity = activity;
                            }
                        }
                        ComponentActivity reportActivity = (ReportAbuseActivity) currentActivity;
                        if (reportActivity != null) {
                            reportActivity.onBackPressed();
                        }
                    } else {
                        // Without a valid reason, the weakly held error view is marked with "!" if
                        // it still exists, and a warning toast is always shown. The screen stays
                        // open.
                        WeakReference<MaterialTextView> reasonLabelRef = viewModel.getErrorView();
                        if (reasonLabelRef != null) {
                            TextView reasonLabel = reasonLabelRef.get();
                            if (reasonLabel != null) {
                                reasonLabel.setError("!");
                            }
                        }
                        MessageDisplay.INSTANCE.toastResource(R.string.reportabuse_reason_warning, true);
                    }
                }
            } catch (Throwable e) {
                NordeNoApplication.Companion.log(e, "onClickSend_ReportAbuseViewModel", false);
            }
        }
    }

    @Override
    public void setViewModel(@Nullable ReportAbuseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((ReportAbuseViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
