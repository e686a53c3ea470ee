/*
 * Binds the contact-us screen's views to a ContactUsViewModel held in mSettings, in both
 * directions. Four LiveData values (isEnabled, isSuccess, messageLiveData, isSending) are observed
 * through registration slots 0–3. Each change sets a bit in mDirtyFlags, and the rebind that
 * follows runs executeBindings, which re-reads only the values whose bits are set and pushes them
 * into the views. Three InverseBindingListeners carry user edits from the message field and the
 * two switches back into those LiveData objects. A tap on the fab reaches onClick, which checks
 * the message, launches a background SendFeedbackJob and closes the screen.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelKt;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.business.MessageDisplay;
import app.deck.model.ContactUsTicket;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.core.NordeNoTraceException;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.nordeno.android.view.ContactUsActivity;
import app.nordeno.viewmodel.contactus.ContactUsViewModel;
import app.nordeno.viewmodel.contactus.SendFeedbackJob;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Dirty bits used throughout: 0x1 isEnabled, 0x2 isSuccess, 0x4 messageLiveData, 0x8 isSending,
 * 0x10 the view model variable, 0x20 full invalidation. A view block runs when any bit of its mask
 * is set, so 0x10 and 0x20 reach every block.
 */
public class ContactUsBindingImpl extends SettingsBinding implements ClickListener.ClickHandler {

    /**
     * Maps the toolbar and spinner ids to binding slots 6 and 7, so mapBindings finds those two
     * views by id and places them at those indices of the bindings array.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contactus_toolbar, 6);
        sViewsWithIds.put(R.id.contactus_spinner, 7);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;

    @NonNull
    public final com.google.android.material.textfield.TextInputEditText messageInput;

    @NonNull
    public final com.google.android.material.switchmaterial.SwitchMaterial contactSwitch;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView noticeText;

    /**
     * Created once in the constructor with source id 1 and attached to the fab only on a
     * full-invalidation pass; it forwards taps to onClick.
     */
    @Nullable
    public final android.view.View.OnClickListener sendClickListener;

    /**
     * Two-way path for the message field: reads the current text and writes it into
     * messageLiveData. With no view model, or a null LiveData, the edit is dropped.
     */
    public androidx.databinding.InverseBindingListener messageTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageInput);
            ContactUsViewModel viewModel = mSettings;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> data = viewModel.getMessageLiveData();
                if (data != null) {
                    data.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Writes contactSwitch's checked state into isSending, the same LiveData that executeBindings
     * reads back into this switch.
     */
    public androidx.databinding.InverseBindingListener switchListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg0 = contactSwitch.isChecked();
            ContactUsViewModel viewModel = mSettings;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> data = viewModel.isSending();
                if (data != null) {
                    data.setValue(callbackArg0);
                }
            }
        }
    };
    /**
     * Writes switchControl's checked state into isSuccess. Like the other listeners, it does
     * nothing while mSettings is null.
     */
    public androidx.databinding.InverseBindingListener checkBoxListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg0 = switchControl.isChecked();
            ContactUsViewModel viewModel = mSettings;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> data = viewModel.isSuccess();
                if (data != null) {
                    data.setValue(callbackArg0);
                }
            }
        }
    };

    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and returns an array of 8 views, indexed as the private
     * constructor expects.
     */
    public ContactUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ContactUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four LiveData registration slots 0–3. Slots 5, 7, 6 and 3 become the
        // fab, spinner, toolbar and switchControl fields of the superclass.
        super(bindingComponent, root, 4
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.Spinner) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3]
            );
        // Clearing each view's tag removes the layout's binding marker, so the view is not treated
        // as still unbound.
        this.fab.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.messageInput = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.messageInput.setTag(null);
        this.contactSwitch = (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2];
        this.contactSwitch.setTag(null);
        this.noticeText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.noticeText.setTag(null);
        this.switchControl.setTag(null);
        setRootTag(root);
        // listeners
        sendClickListener = new ClickListener(this, 1);
        // Schedules the first pass, which attaches every listener and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but since 0x20 lies in every mask, the next pass still
                // refreshes every view and re-attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x20, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only one this binding accepts. Any other id returns false so the
        // caller knows it was not applied.
        if (3 == variableId) {
            setSettings((ContactUsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(@Nullable ContactUsViewModel Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // Bit 0x10 is in all four LiveData masks, so the next pass re-reads and re-registers
            // every LiveData against the new view model. For a null model, all four registrations
            // are dropped.
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that property 3 changed, before the rebind is
        // requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. An unknown slot returns
        // false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingsIsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSettingsIsSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeSettingsMessageLiveData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSettingsIsSending((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingsIsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SettingsIsEnabled, int fieldId) {
        // Only fieldId 0 marks the slot dirty and returns true. Any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsIsSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SettingsIsSuccess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsMessageLiveData(androidx.lifecycle.MutableLiveData<java.lang.String> SettingsMessageLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSettingsIsSending(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SettingsIsSending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> settingsIsEnabled = null;
        java.lang.Boolean settingsIsEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSettingsIsEnabledGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> settingsIsSuccess = null;
        java.lang.Boolean settingsIsSuccessGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSettingsIsSuccessGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> settingsMessageLiveData = null;
        java.lang.String settingsMessageLiveDataGetValue = null;
        ContactUsViewModel settings = this.mSettings;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> settingsIsSending = null;
        java.lang.Boolean settingsIsSendingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSettingsIsSendingGetValue = false;

        // 0x3f covers all six bits. When none is set, nothing is read from the view model.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: after setSettings, dirtyFlags is 0x10, and 0x10 & 0x31 is nonzero, so
            // isEnabled is re-read even though the LiveData itself did not fire.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (settings != null) {
                        // read settings.isEnabled
                        settingsIsEnabled = settings.isEnabled();
                    }
                    // Called even with a null LiveData, so observation always follows the current
                    // view model and a stale registration in slot 0 is released.
                    updateLiveDataRegistration(0, settingsIsEnabled);


                    if (settingsIsEnabled != null) {
                        // read settings.isEnabled.getValue()
                        settingsIsEnabledGetValue = settingsIsEnabled.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(settings.isEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxSettingsIsEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(settingsIsEnabledGetValue);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (settings != null) {
                        // read settings.isSuccess
                        settingsIsSuccess = settings.isSuccess();
                    }
                    updateLiveDataRegistration(1, settingsIsSuccess);


                    if (settingsIsSuccess != null) {
                        // read settings.isSuccess.getValue()
                        settingsIsSuccessGetValue = settingsIsSuccess.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(settings.isSuccess.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxSettingsIsSuccessGetValue = androidx.databinding.ViewDataBinding.safeUnbox(settingsIsSuccessGetValue);
            }
            // Example: when only messageLiveData fires, dirtyFlags is 0x4. Only this read and the
            // setText block below run, and the other three views keep their state.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (settings != null) {
                        // read settings.messageLiveData
                        settingsMessageLiveData = settings.getMessageLiveData();
                    }
                    updateLiveDataRegistration(2, settingsMessageLiveData);


                    if (settingsMessageLiveData != null) {
                        // read settings.messageLiveData.getValue()
                        settingsMessageLiveDataGetValue = settingsMessageLiveData.getValue();
                    }
            }
            // isSending feeds contactSwitch's checked state, closing the loop with switchListener.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (settings != null) {
                        // read settings.isSending
                        settingsIsSending = settings.isSending();
                    }
                    updateLiveDataRegistration(3, settingsIsSending);


                    if (settingsIsSending != null) {
                        // read settings.isSending.getValue()
                        settingsIsSendingGetValue = settingsIsSending.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(settings.isSending.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxSettingsIsSendingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(settingsIsSendingGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on full invalidation, so the listeners are attached once instead of on
            // every value change.
            this.fab.setOnClickListener(sendClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageTextListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.contactSwitch, (android.widget.CompoundButton.OnCheckedChangeListener) null, switchListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchControl, (android.widget.CompoundButton.OnCheckedChangeListener) null, checkBoxListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Receives the raw String, which may be null when the model or its value is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, settingsMessageLiveDataGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.contactSwitch, androidxDatabindingViewDataBindingSafeUnboxSettingsIsSendingGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Receives the boxed isEnabled value, null included, while switchControl below gets
            // the unboxed false for null.
            BindingAdapters.setVisibleInvert(this.noticeText, settingsIsEnabledGetValue, null, null, null, null);
            this.switchControl.setEnabled(androidxDatabindingViewDataBindingSafeUnboxSettingsIsEnabledGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // An unset or null isSuccess unchecks switchControl.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchControl, androidxDatabindingViewDataBindingSafeUnboxSettingsIsSuccessGetValue);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // settings
        ContactUsViewModel settings = this.mSettings;
        // settings != null
        boolean settingsJavaLangObjectNull = false;



        // sourceId is ignored because the fab is the only click source. Without a view model, a
        // tap does nothing.
        settingsJavaLangObjectNull = (settings) != (null);
        if (settingsJavaLangObjectNull) {
            try {
                // keeps the send button from reacting again for 2000 ms
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(settings), callbackArg_0, 2000L);
                // The analytics event is logged on every tap, before the message is checked, so
                // blank attempts are counted too.
                AnalyticsLogger.INSTANCE.logEventValue("contactus_send", null);
                CharSequence message = settings.getMessageLiveData().getValue();
                // A null or whitespace-only message shows a warning toast and stops. No ticket is
                // built and the screen stays open.
                if (message == null || kotlin.text.StringsKt.isBlank(message)) {
                    MessageDisplay.INSTANCE.toastResource(R.string.contactus_message_warning, true);
                } else {
                    Long traceId;
                    // Objects.equals treats a null isSending value as false, so a trace id is
                    // produced only when the value is exactly TRUE.
                    if (!Objects.equals(settings.isSending().getValue(), Boolean.TRUE)) {
                        traceId = null;
                    } else {
                        // The current time in milliseconds serves both as the ticket's trace id
                        // and in the logged trace message, so the two can be matched.
                        traceId = System.currentTimeMillis();
                        String traceMessage = "Contact Us Trace Log - " + traceId;
                        // reports a trace exception tagged with the timestamp
                        try {
                            // Thrown and caught at once only to get a Throwable to pass to the
                            // application logger; the non-fatal flag is false.
                            throw new NordeNoTraceException(traceId, settings.getSelectedTypeText());
                        } catch (Throwable traceError) {
                            NordeNoApplication.Companion.log(traceError, traceMessage, false);
                        }
                    }
                    // The ticket is built on the calling thread, so it captures the values as they
                    // are at the tap, not as they may be when the job runs.
                    ContactUsTicket ticket = new ContactUsTicket(null, null, settings.getSelectedTypeText(), settings.getMessageLiveData().getValue(),
                            settings.isSuccess().getValue(), settings.isEnabled().getValue(), traceId);
                    kotlin.coroutines.CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // Launched in GlobalScope, not the view model's scope, so the send continues
                    // after the screen closes. Failures go to the application's exception handler.
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (s, c) -> new SendFeedbackJob("bg-global(30)-untitled", 30, ticket).run(c));
                    // closes the contact screen if it is the current activity
                    NordeNoActivity contactUsActivity = null;
                    // activityRef is weak, so it may be unset or already cleared. The screen is
                    // closed only when the current activity is a ContactUsActivity.
                    WeakReference currentActivityRef = AppHelper.activityRef;
                    if (currentActivityRef != null) {
                        NordeNoActivity currentActivity = (NordeNoActivity) currentActivityRef.get();
                        if (currentActivity != null && currentActivity instanceof ContactUsActivity) {
                            contactUsActivity = currentActivity;
                        }
                    }
                    ComponentActivity activity = (ContactUsActivity) contactUsActivity;
                    if (activity != null) {
                        // Uses the back-press path to leave the screen once the send has been
                        // launched.
                        activity.onBackPressed();
                    }
                }
            } catch (Throwable error) {
                // Any failure in this handler is logged under this tag and not rethrown, so a tap
                // never crashes the screen.
                NordeNoApplication.Companion.log(error, "onClickSend_ContactUsViewModel", false);
            }
        }
    }
}
