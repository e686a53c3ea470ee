/*
 * Binds one deck-side editor view to a DeckSideViewModel item, keeping thirteen of the item's
 * observable fields and LiveData in step with a set of buttons, text views, check boxes and
 * panels. Pending work is tracked as bits in dirtyFlags: setVariable, invalidateAll and the
 * onChange handlers reached through onFieldChange set bits, and executeBindings clears them and
 * updates only the views whose bits were set. Four inverse listeners carry user edits from two
 * check boxes and two text views back into the item. One onClick dispatcher routes nine numbered
 * click listeners to item actions. Views are resolved once, in the constructor, from the array
 * built by mapBindings.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.infrastructure.tools.NordeNoMathView;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;
import app.nordeno.android.viewmodels.evlerel.OnClickLanguageJob;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewState;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public class EvleRelSideBinding extends MathInputBinding implements ClickListener.ClickHandler {

    /**
     * Maps three layout view ids to slots 17, 18 and 19 of the 20-entry bindings array, so
     * mapBindings can place those views by id. The superclass constructor then receives
     * bindings[17], bindings[18] and bindings[19] among its view arguments.
     */
    @Nullable
    public static final SparseIntArray sViewIndexById;
    /**
     * Pushes solvedCheckBox's checked state into the item's languageEnabledLive. It is attached in
     * executeBindings and does nothing when item or that LiveData is null.
     */
    public InverseBindingListener solvedCheckBoxListener;
    /**
     * Copies hintView's text into the item's localeLabel field whenever the text changes. The
     * write is skipped if item or the field is null.
     */
    public InverseBindingListener nameTextListener;
    /**
     * Pushes enabledCheckBox's checked state into the item's ttsEnabledLive. This is the reverse
     * direction of the setChecked call for enabledCheckBox in executeBindings.
     */
    public InverseBindingListener enabledCheckBoxListener;
    /**
     * Copies inputField's text into the item's sideName field. This is the reverse of the setText
     * call for inputField in executeBindings.
     */
    public InverseBindingListener languageTextListener;
    /**
     * Pending-update bits, always read and written under the binding's lock. Bits 0x1 through
     * 0x1000 each stand for one observable slot, with slot n as bit 1 << n, so slot 5 is 0x20. Bit
     * 0x2000 marks a new item, and 0x4000 asks for a full rebind. Every mask of the form 0x6xxx in
     * executeBindings contains both 0x2000 and 0x4000, so either of those bits refreshes every
     * item-derived view.
     */
    public long dirtyFlags;
    @NonNull
    public final RelativeLayout rootLayout2;
    @NonNull
    public final AppCompatImageButton nextButton;
    @NonNull
    public final AppCompatImageButton previousButton;
    @NonNull
    public final View separatorView;
    @NonNull
    public final ConstraintLayout expandPanel;
    /**
     * Each of these nine listeners pairs this binding, which implements
     * ClickListener.ClickHandler, with the number that onClick switches on. Two listeners with
     * different numbers can therefore run the same item action, as cases 4 and 5 do.
     */
    @Nullable
    public final View.OnClickListener prevClickListener;
    @Nullable
    public final View.OnClickListener expandClickListener;
    @Nullable
    public final View.OnClickListener moveClickListener;
    @Nullable
    public final View.OnClickListener languageClickListener;
    @Nullable
    public final View.OnClickListener moveAltClickListener;
    @Nullable
    public final View.OnClickListener deselectClickListener;
    @Nullable
    public final View.OnClickListener selectClickListener;
    @Nullable
    public final View.OnClickListener nextClickListener;
    @Nullable
    public final View.OnClickListener removeClickListener;

    static {
        sViewIndexById = new SparseIntArray();
        sViewIndexById.put(R.id.evlerel_side_name_title, 17);
        sViewIndexById.put(R.id.evlerel_side_language_title, 18);
        sViewIndexById.put(R.id.evlerel_side_help_ltx_example, 19);
    }

    public EvleRelSideBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Walks the inflated view tree once to fill a 20-slot view array. It then hands that array
        // to the private constructor, which casts each slot to its view type.
        this(component, view, ViewDataBinding.mapBindings(component, view, 20, null, sViewIndexById));
    }

    /**
     * Slots 0, 6, 11, 14 and 16 end up in this class's own fields. The other fifteen slots go to
     * the superclass, so all 20 slots are used.
     */
    private EvleRelSideBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // The argument 13 equals the number of observable slots, 0 through 12, that
        // executeBindings registers and onFieldChange dispatches.
        super(component, view, 13, (AppCompatImageButton) bindings[5], (LinearLayout) bindings[15], (NordeNoMathView) bindings[19], (AppCompatTextView) bindings[12], (AppCompatImageButton) bindings[8], (AppCompatTextView) bindings[9], (CheckBox) bindings[13], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[18], (CheckBox) bindings[10], (ConstraintLayout) bindings[2], (AppCompatEditText) bindings[4], (AppCompatTextView) bindings[17], (AppCompatImageButton) bindings[3], (ProgressBar) bindings[1]);
        // Each inverse listener reads the view first and then the current item. An edit made while
        // no item is bound is therefore dropped rather than stored.
        this.solvedCheckBoxListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean solvedCheckBoxChecked = solvedCheckBox.isChecked();
                DeckSideViewModel xItem = item;
                boolean xItemNotNull = (xItem != null);
                if (xItemNotNull) {
                    MutableLiveData<Boolean> xItemLanguageEnabledLive = xItem.getLanguageEnabledLive();
                    boolean xItemLanguageEnabledLiveNotNull = (xItemLanguageEnabledLive != null);
                    if (xItemLanguageEnabledLiveNotNull) {
                        xItemLanguageEnabledLive.setValue(solvedCheckBoxChecked);
                    }
                }
            }
        };
        this.nameTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String nameTextTextString = TextViewBindingAdapter.getTextString(hintView);
                DeckSideViewModel xItem = item;
                boolean xItemNotNull = (xItem != null);
                if (xItemNotNull) {
                    ObservableField<String> xItemLocaleLabel = xItem.getLocaleLabel();
                    boolean xItemLocaleLabelNotNull = (xItemLocaleLabel != null);
                    if (xItemLocaleLabelNotNull) {
                        xItemLocaleLabel.set(nameTextTextString);
                    }
                }
            }
        };
        this.enabledCheckBoxListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean enabledCheckBoxChecked = enabledCheckBox.isChecked();
                DeckSideViewModel xItem = item;
                boolean xItemNotNull = (xItem != null);
                if (xItemNotNull) {
                    MutableLiveData<Boolean> xItemTtsEnabledLive = xItem.getTtsEnabledLive();
                    boolean xItemTtsEnabledLiveNotNull = (xItemTtsEnabledLive != null);
                    if (xItemTtsEnabledLiveNotNull) {
                        xItemTtsEnabledLive.setValue(enabledCheckBoxChecked);
                    }
                }
            }
        };
        this.languageTextListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String languageTextTextString = TextViewBindingAdapter.getTextString(inputField);
                DeckSideViewModel xItem = item;
                boolean xItemNotNull = (xItem != null);
                if (xItemNotNull) {
                    ObservableField<String> xItemSideName = xItem.getSideName();
                    boolean xItemSideNameNotNull = (xItemSideName != null);
                    if (xItemSideNameNotNull) {
                        xItemSideName.set(languageTextTextString);
                    }
                }
            }
        };
        // All bits are set for a moment here. invalidateAll at the end of the constructor replaces
        // this value with 0x4000 alone.
        dirtyFlags = -1L;
        // Clears the tag of each view once it has been resolved into a field. mapBindings located
        // the views through these tags, and from here on the fields are used instead.
        backButton.setTag(null);
        container.setTag(null);
        titleView.setTag(null);
        clearButton.setTag(null);
        labelView.setTag(null);
        solvedCheckBox.setTag(null);
        hintView.setTag(null);
        enabledCheckBox.setTag(null);
        rootLayout.setTag(null);
        inputField.setTag(null);
        deleteButton.setTag(null);
        rootLayout2 = (RelativeLayout) bindings[0];
        rootLayout2.setTag(null);
        nextButton = (AppCompatImageButton) bindings[11];
        nextButton.setTag(null);
        previousButton = (AppCompatImageButton) bindings[14];
        previousButton.setTag(null);
        separatorView = (View) bindings[16];
        separatorView.setTag(null);
        expandPanel = (ConstraintLayout) bindings[6];
        expandPanel.setTag(null);
        progressBar.setTag(null);
        // Records this binding on the root view, so it can be looked up from that view later.
        setRootTag(view);
        // These numbers must match the cases in onClick. Which view receives each listener
        // is decided in executeBindings, not by the field name.
        prevClickListener = new ClickListener(this, 7);
        expandClickListener = new ClickListener(this, 2);
        moveClickListener = new ClickListener(this, 8);
        languageClickListener = new ClickListener(this, 3);
        moveAltClickListener = new ClickListener(this, 9);
        deselectClickListener = new ClickListener(this, 5);
        selectClickListener = new ClickListener(this, 4);
        nextClickListener = new ClickListener(this, 6);
        removeClickListener = new ClickListener(this, 1);
        // Sets the 0x4000 bit and schedules the first executeBindings pass. That pass attaches the
        // click and inverse listeners and reads every observable.
        invalidateAll();
    }

    @Override
    public final void onClick(int viewId, View view) {
        switch (viewId) {
            case 1: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    DeckSideViewModel xItem = item;
                    // Case 1 logs an event, then asks the parent view model's use case to reload
                    // side views in HIDE_LAST mode. If getViewModelRef().get() returns null, or
                    // the use case is null, only the event is logged.
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_remove", null);
                    EvleRelViewModel parent = (EvleRelViewModel) xItem.getViewModelRef().get();
                    if (parent != null) {
                        DeckSideViewState sidesController = parent.getUseCase();
                        if (sidesController != null) {
                            sidesController.startReloadSideViews(DeckSideViewState.SideReloadMode.HIDE_LAST);
                        }
                    }
                    return;
                }
            }
            case 2: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    DeckSideViewModel xItem = item;
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_expand", null);
                    ObservableField<Boolean> xItemIsBusy = xItem.isBusy();
                    // Toggles isBusy, treating null as false: null or false becomes true, and true
                    // becomes false. In executeBindings, isBusy drives expandPanel's visibility
                    // and the vertical flip of backButton.
                    xItemIsBusy.set(!Boolean.TRUE.equals(xItemIsBusy.get()));
                    return;
                }
            }
            case 3: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    DeckSideViewModel xItem = item;
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_language", null);
                    // Launches OnClickLanguageJob on the default dispatcher, with the
                    // application's exception handler added to the context. The click handler
                    // returns without waiting for the job. No job starts when flow() returns null.
                    CoroutineScope scope = xItem.flow();
                    if (scope != null) {
                        CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        kotlinx.coroutines.BuildersKt.launch(scope, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new OnClickLanguageJob("bg-untitled", xItem).run(c));
                    }
                    return;
                }
            }
            case 4: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    // Language help is toggled from clearButton (case 4) and from labelView (case
                    // 5). labelView itself is shown only while isLanguageHelpVisible holds true,
                    // so tapping the shown help hides it again.
                    item.toggleLanguageHelp();
                    return;
                }
            }
            case 5: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    item.toggleLanguageHelp();
                    return;
                }
            }
            case 6: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    // TTS help is toggled from nextButton (case 6) and from titleView (case 7).
                    // titleView's visibility follows isTtsHelpVisible.
                    item.toggleTtsHelp();
                    return;
                }
            }
            case 7: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    item.toggleTtsHelp();
                    return;
                }
            }
            case 8: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    // Ltx help is toggled from previousButton (case 8) and from container (case
                    // 9). container's visibility follows isLtxHelpVisible.
                    item.toggleLtxHelp();
                    return;
                }
            }
            case 9: {
                // item == null
                boolean xItemNull = (item == null);
                if (xItemNull) {
                    return;
                } else {
                    item.toggleLtxHelp();
                    return;
                }
            }
        }
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock. Bits set by onFieldChange or setVariable
        // during this pass are then kept for the next pass rather than lost.
        long dirtyFlagsCopy;
        synchronized (this) {
            dirtyFlagsCopy = dirtyFlags;
            dirtyFlags = 0;
        }
        // The locals start as null or false. A missing item or field therefore leaves text null,
        // check boxes unchecked and disabled, and passes null to setVisible.
        DeckSideViewModel xItem = item;
        Boolean xItemIsLanguageHelpVisibleGet = null;
        Boolean xItemIsLoadingGet = null;
        View.OnFocusChangeListener itemFocusChangeListener = null;
        String xItemLocaleLabelGet = null;
        Boolean xItemIsErrorGet = null;
        Boolean xItemIsTtsHelpVisibleGet = null;
        boolean xItemLanguageEnabledLiveValueUnboxed = false;
        String itemSideNameGet = null;
        Boolean itemIsBusyGet = null;
        Boolean xItemIsLtxHelpVisibleGet = null;
        Boolean xItemLtxEnabledGet = null;
        boolean xItemLanguageEditableGet = false;
        boolean xItemTtsEnabledLiveValueUnboxed = false;
        boolean xItemTtsVisibleGet = false;
        // The mask 0x7fff covers every bit; if none is set, no observable is read. Inside, each
        // block re-reads one observable when its own bit, the item bit 0x2000 or the full-rebind
        // bit 0x4000 is set. Example: a change to localeLabel sets 0x4. Since 0x4 & 0x6004 is
        // non-zero, only the label block runs, and hintView's text is the only view updated below.
        if ((dirtyFlagsCopy & 0x7fffL) != 0) {
            if ((dirtyFlagsCopy & 0x6001L) != 0) {
                ObservableField<Boolean> xItemIsLanguageHelpVisible = null;
                if (xItem != null) {
                    xItemIsLanguageHelpVisible = xItem.isLanguageHelpVisible();
                }
                // updateRegistration moves slot 0's listener onto the current item's field, or
                // drops it when the field is null. A later change to that field then returns
                // through onFieldChange with localFieldId 0.
                updateRegistration(0, xItemIsLanguageHelpVisible);
                if (xItemIsLanguageHelpVisible != null) {
                    xItemIsLanguageHelpVisibleGet = xItemIsLanguageHelpVisible.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6002L) != 0) {
                ObservableField<Boolean> xItemIsLoading = null;
                if (xItem != null) {
                    xItemIsLoading = xItem.isLoading();
                }
                updateRegistration(1, xItemIsLoading);
                if (xItemIsLoading != null) {
                    xItemIsLoadingGet = xItemIsLoading.get();
                }
            }
            // The focus listener is not observable. It is refreshed only when the item changes or
            // on a full rebind, never by a field change.
            if ((dirtyFlagsCopy & 0x6000L) != 0 && xItem != null) {
                itemFocusChangeListener = xItem.getFocusListener();
            }
            if ((dirtyFlagsCopy & 0x6004L) != 0) {
                ObservableField<String> xItemLocaleLabel = null;
                if (xItem != null) {
                    xItemLocaleLabel = xItem.getLocaleLabel();
                }
                updateRegistration(2, xItemLocaleLabel);
                if (xItemLocaleLabel != null) {
                    xItemLocaleLabelGet = xItemLocaleLabel.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6008L) != 0) {
                ObservableField<Boolean> xItemIsError = null;
                if (xItem != null) {
                    xItemIsError = xItem.isError();
                }
                updateRegistration(3, xItemIsError);
                if (xItemIsError != null) {
                    xItemIsErrorGet = xItemIsError.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6010L) != 0) {
                ObservableField<Boolean> xItemIsTtsHelpVisible = null;
                if (xItem != null) {
                    xItemIsTtsHelpVisible = xItem.isTtsHelpVisible();
                }
                updateRegistration(4, xItemIsTtsHelpVisible);
                if (xItemIsTtsHelpVisible != null) {
                    xItemIsTtsHelpVisibleGet = xItemIsTtsHelpVisible.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6020L) != 0) {
                MutableLiveData<Boolean> xItemLanguageEnabledLive = null;
                if (xItem != null) {
                    xItemLanguageEnabledLive = xItem.getLanguageEnabledLive();
                }
                // LiveData slots use updateLiveDataRegistration instead. safeUnbox turns a null
                // value into false, so an unset LiveData leaves solvedCheckBox unchecked.
                updateLiveDataRegistration(5, xItemLanguageEnabledLive);
                xItemLanguageEnabledLiveValueUnboxed = ViewDataBinding.safeUnbox(xItemLanguageEnabledLive != null ? xItemLanguageEnabledLive.getValue() : null);
            }
            if ((dirtyFlagsCopy & 0x6040L) != 0) {
                ObservableField<String> xItemSideName = null;
                if (xItem != null) {
                    xItemSideName = xItem.getSideName();
                }
                updateRegistration(6, xItemSideName);
                if (xItemSideName != null) {
                    itemSideNameGet = xItemSideName.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6080L) != 0) {
                ObservableField<Boolean> xItemIsBusy = null;
                if (xItem != null) {
                    xItemIsBusy = xItem.isBusy();
                }
                updateRegistration(7, xItemIsBusy);
                if (xItemIsBusy != null) {
                    itemIsBusyGet = xItemIsBusy.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6100L) != 0) {
                ObservableField<Boolean> xItemIsLtxHelpVisible = null;
                if (xItem != null) {
                    xItemIsLtxHelpVisible = xItem.isLtxHelpVisible();
                }
                updateRegistration(8, xItemIsLtxHelpVisible);
                if (xItemIsLtxHelpVisible != null) {
                    xItemIsLtxHelpVisibleGet = xItemIsLtxHelpVisible.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6200L) != 0) {
                ObservableField<Boolean> xItemLtxEnabled = null;
                if (xItem != null) {
                    xItemLtxEnabled = xItem.getLtxEnabled();
                }
                updateRegistration(9, xItemLtxEnabled);
                if (xItemLtxEnabled != null) {
                    xItemLtxEnabledGet = xItemLtxEnabled.get();
                }
            }
            if ((dirtyFlagsCopy & 0x6400L) != 0) {
                ObservableField<Boolean> xItemLanguageEditable = null;
                if (xItem != null) {
                    xItemLanguageEditable = xItem.getLanguageEditable();
                }
                updateRegistration(10, xItemLanguageEditable);
                // safeUnbox makes a null field or value false. As a result, enabledCheckBox stays
                // disabled until languageEditable holds true.
                xItemLanguageEditableGet = ViewDataBinding.safeUnbox(xItemLanguageEditable != null ? xItemLanguageEditable.get() : null);
            }
            if ((dirtyFlagsCopy & 0x6800L) != 0) {
                MutableLiveData<Boolean> xItemTtsEnabledLive = null;
                if (xItem != null) {
                    xItemTtsEnabledLive = xItem.getTtsEnabledLive();
                }
                updateLiveDataRegistration(11, xItemTtsEnabledLive);
                xItemTtsEnabledLiveValueUnboxed = ViewDataBinding.safeUnbox(xItemTtsEnabledLive != null ? xItemTtsEnabledLive.getValue() : null);
            }
            if ((dirtyFlagsCopy & 0x7000L) != 0) {
                ObservableField<Boolean> xItemTtsVisible = null;
                if (xItem != null) {
                    xItemTtsVisible = xItem.getTtsVisible();
                }
                updateRegistration(12, xItemTtsVisible);
                // solvedCheckBox's enabled state comes from ttsVisible in slot 12, while its
                // checked state comes from languageEnabledLive in slot 5. The two refresh
                // independently.
                xItemTtsVisibleGet = ViewDataBinding.safeUnbox(xItemTtsVisible != null ? xItemTtsVisible.get() : null);
            }
        }
        // Listeners are attached only on a full rebind, because they are final fields that don't
        // depend on item; setting a new item (0x2000) does not re-attach them. Passing null for
        // the other listener arguments means only the inverse listener is installed on each check
        // box and text view.
        if ((dirtyFlagsCopy & 0x4000L) != 0) {
            backButton.setOnClickListener(expandClickListener);
            container.setOnClickListener(moveAltClickListener);
            titleView.setOnClickListener(prevClickListener);
            clearButton.setOnClickListener(selectClickListener);
            labelView.setOnClickListener(deselectClickListener);
            CompoundButtonBindingAdapter.setListeners(solvedCheckBox, null, solvedCheckBoxListener);
            hintView.setOnClickListener(languageClickListener);
            TextViewBindingAdapter.setTextWatcher(hintView, null, null, null, nameTextListener);
            CompoundButtonBindingAdapter.setListeners(enabledCheckBox, null, enabledCheckBoxListener);
            TextViewBindingAdapter.setTextWatcher(inputField, null, null, null, languageTextListener);
            deleteButton.setOnClickListener(removeClickListener);
            nextButton.setOnClickListener(nextClickListener);
            previousButton.setOnClickListener(moveClickListener);
        }
        if ((dirtyFlagsCopy & 0x6080L) != 0) {
            // flip the expand arrow while the panel is open
            backButton.setScaleY(Boolean.TRUE.equals(itemIsBusyGet) ? -1f : 1f);
            BindingAdapters.setVisible(expandPanel, itemIsBusyGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6100L) != 0) {
            BindingAdapters.setVisible(container, xItemIsLtxHelpVisibleGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6010L) != 0) {
            BindingAdapters.setVisible(titleView, xItemIsTtsHelpVisibleGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6001L) != 0) {
            BindingAdapters.setVisible(labelView, xItemIsLanguageHelpVisibleGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6020L) != 0) {
            // Only slot 5 (0x20) or an item or full rebind re-checks solvedCheckBox. A change to
            // ttsVisible alone touches just its enabled state, in the block below.
            CompoundButtonBindingAdapter.setChecked(solvedCheckBox, xItemLanguageEnabledLiveValueUnboxed);
        }
        if ((dirtyFlagsCopy & 0x7000L) != 0) {
            solvedCheckBox.setEnabled(xItemTtsVisibleGet);
        }
        if ((dirtyFlagsCopy & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(hintView, xItemLocaleLabelGet);
        }
        if ((dirtyFlagsCopy & 0x6800L) != 0) {
            CompoundButtonBindingAdapter.setChecked(enabledCheckBox, xItemTtsEnabledLiveValueUnboxed);
        }
        if ((dirtyFlagsCopy & 0x6400L) != 0) {
            enabledCheckBox.setEnabled(xItemLanguageEditableGet);
        }
        if ((dirtyFlagsCopy & 0x6002L) != 0) {
            // One Boolean, isLoading, controls three views together: rootLayout, rootLayout2 and
            // separatorView.
            BindingAdapters.setVisible(rootLayout, xItemIsLoadingGet, null, null, null, null);
            BindingAdapters.setVisible(rootLayout2, xItemIsLoadingGet, null, null, null, null);
            BindingAdapters.setVisible(separatorView, xItemIsLoadingGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(inputField, itemSideNameGet);
        }
        if ((dirtyFlagsCopy & 0x6000L) != 0) {
            // A null listener clears whatever listener inputField already had.
            if (itemFocusChangeListener != null) {
                inputField.setOnFocusChangeListener(itemFocusChangeListener);
            } else {
                inputField.setOnFocusChangeListener(null);
            }
        }
        if ((dirtyFlagsCopy & 0x6200L) != 0) {
            // deleteButton, which fires click case 1 (remove), is shown according to the item's
            // ltxEnabled field.
            BindingAdapters.setVisible(deleteButton, xItemLtxEnabledGet, null, null, null, null);
        }
        if ((dirtyFlagsCopy & 0x6008L) != 0) {
            // progressBar's visibility follows isError, slot 3.
            BindingAdapters.setVisible(progressBar, xItemIsErrorGet, null, null, null, null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            item = (DeckSideViewModel) variable;
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            notifyPropertyChanged(3);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each onChange handler marks its own slot's bit, here slot 0 as 0x1, only when fieldId is 0,
     * and returns true so that a rebind follows. Any other fieldId is ignored and returns false.
     */
    private boolean onChangeItemIsLanguageHelpVisible(ObservableField<Boolean> itemIsLanguageHelpVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 re-reads isLoading, which controls the visibility of rootLayout, rootLayout2 and
     * separatorView.
     */
    private boolean onChangeItemIsLoading(ObservableField<Boolean> itemIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemLocaleLabel(ObservableField<String> itemLocaleLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 re-reads isError, which sets progressBar's visibility.
     */
    private boolean onChangeItemIsError(ObservableField<Boolean> itemIsError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemIsTtsHelpVisible(ObservableField<Boolean> itemIsTtsHelpVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 re-reads languageEnabledLive and re-checks solvedCheckBox. This closes the loop
     * with solvedCheckBoxListener.
     */
    private boolean onChangeItemLanguageEnabledLive(MutableLiveData<Boolean> itemLanguageEnabledLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemSideName(ObservableField<String> itemSideName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 re-reads isBusy, which refreshes expandPanel and backButton's flip. This is the
     * field that click case 2 toggles.
     */
    private boolean onChangeItemIsBusy(ObservableField<Boolean> itemIsBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemIsLtxHelpVisible(ObservableField<Boolean> itemIsLtxHelpVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemLtxEnabled(ObservableField<Boolean> itemLtxEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemLanguageEditable(ObservableField<Boolean> itemLanguageEditable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 re-reads ttsEnabledLive and re-checks enabledCheckBox.
     */
    private boolean onChangeItemTtsEnabledLive(MutableLiveData<Boolean> itemTtsEnabledLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 is the highest slot bit. Mask 0x7000 in executeBindings joins it with the item
     * and full-rebind bits to refresh solvedCheckBox's enabled state.
     */
    private boolean onChangeItemTtsVisible(ObservableField<Boolean> itemTtsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemIsLanguageHelpVisible((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeItemIsLoading((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeItemLocaleLabel((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeItemIsError((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeItemIsTtsHelpVisible((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeItemLanguageEnabledLive((MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeItemSideName((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeItemIsBusy((ObservableField<Boolean>) object, fieldId);
            case 8:
                return onChangeItemIsLtxHelpVisible((ObservableField<Boolean>) object, fieldId);
            case 9:
                return onChangeItemLtxEnabled((ObservableField<Boolean>) object, fieldId);
            case 10:
                return onChangeItemLanguageEditable((ObservableField<Boolean>) object, fieldId);
            case 11:
                return onChangeItemTtsEnabledLive((MutableLiveData<Boolean>) object, fieldId);
            case 12:
                return onChangeItemTtsVisible((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
}
