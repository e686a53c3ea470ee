/*
 * Binds a card-review screen's view model to ten views: nine buttons and a progress bar.
 * setCardInfo, or a change in one of eight observable fields of the view model's details, sets
 * bits in mDirtyFlags. executeBindings later reads only the dirty fields, re-registers observers
 * on them, and pushes icons, visibility, disabled state and a timed progress animation into the
 * views. Each button press goes through a numbered ClickListener into onClick, which calls
 * AppHelper.disableForAWhile on the button, logs an analytics event, and then calls the view model
 * or launches a coroutine job in its scope. The constructor must end with invalidateAll so the
 * first pass attaches the click listeners and reads every field.
 */
package app.nordeno.android.databinding;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelKt;

import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.ui.callback.CardViewAppBarMenu;
import app.nordeno.android.ui.callback.NordeNoActivity;
import app.deck.local.SideUsageEntity;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.view.CardViewActivity;
import app.nordeno.android.viewmodels.cardview.ScheduledCard;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardReportAction;
import app.nordeno.android.viewmodels.cardview.CardUiMaybeJob;
import app.nordeno.android.viewmodels.cardview.CardUiNoJob;
import app.nordeno.android.viewmodels.cardview.CardViewUiJob;
import app.nordeno.android.viewmodels.cardview.CardViewCardViewModel;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;
import app.nordeno.android.viewmodels.cardview.DeckBackgroundJob;
import app.nordeno.android.viewmodels.cardview.HideAndStepForwardJob;

import com.google.android.material.button.MaterialButton;

import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.lang.ref.WeakReference;

/**
 * Acts as the ClickHandler for its own nine ClickListeners, so every button press lands in onClick
 * with the number that listener was built with.
 */
public class CardViewBindingImpl extends PlayerControlsBinding2 implements ClickListener.ClickHandler {

    // ------------------------------------------------
    // card_view - call methods from root view
    // ------------------------------------------------
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;

    // ------------------------------------------------
    // card_view - ctor
    // ------------------------------------------------
    public CardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings scans the root views for the bound views and returns an array of ten view
        // slots. The private constructor then casts each slot to the view type the superclass
        // expects.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 10, null, null));
    }

    // the mapped views have to be known before super() runs, so they are passed in here
    private CardViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots, Object[] bindings) {
        // The 8 tells the base class how many observable fields this binding can watch. It matches
        // the local ids 0 to 7 used by updateRegistration and onFieldChange. A slot holding the
        // wrong view type fails here with a ClassCastException.
        super(bindingComponent, roots[0], 8,
                (AppCompatImageButton) bindings[7],
                (AppCompatImageButton) bindings[9],
                (AppCompatImageButton) bindings[4],
                (AppCompatImageButton) bindings[1],
                (AppCompatImageButton) bindings[3],
                (AppCompatImageButton) bindings[8],
                (AppCompatImageButton) bindings[5],
                (MaterialButton) bindings[0],
                (AppCompatImageButton) bindings[2],
                (ProgressBar) bindings[6]);

        // The tags were needed only to locate these views during mapBindings, so they are cleared
        // once the views are held in fields.
        playButton.setTag(null);
        pauseButton.setTag(null);
        stopButton.setTag(null);
        nextButton.setTag(null);
        prevButton.setTag(null);
        shuffleButton.setTag(null);
        repeatButton.setTag(null);
        volumeButton.setTag(null);
        infoButton.setTag(null);
        progressBar.setTag(null);

        // Attaches this binding to the root views, so the data binding library can find the
        // binding from its root later.
        setRootTag(roots);

        // The number given to each listener is the onClick case it triggers, not its field suffix.
        // For example, mCallback1 runs case 8 (menu), mCallback4 runs case 1 (undo) and mCallback8
        // runs case 3 (yes).
        this.mCallback1 = new ClickListener(this, 8);
        this.mCallback2 = new ClickListener(this, 6);
        this.mCallback3 = new ClickListener(this, 4);
        this.mCallback4 = new ClickListener(this, 1);
        this.mCallback5 = new ClickListener(this, 9);
        this.mCallback6 = new ClickListener(this, 7);
        this.mCallback7 = new ClickListener(this, 5);
        this.mCallback8 = new ClickListener(this, 3);
        this.mCallback9 = new ClickListener(this, 2);

        // Sets the full-rebind bit 0x200 and schedules a pass. Without it the buttons would get no
        // click listeners, since executeBindings attaches them only when that bit is dirty.
        invalidateAll();
    }

    /**
     * Bits 0x1 to 0x80 mark the observed detail fields with local ids 0 to 7, 0x100 marks the
     * cardInfo variable, and 0x200 marks a full rebind. The initial -1 sets every bit, and
     * invalidateAll in the constructor then replaces it with 0x200. Every read and write of this
     * field shown here holds the lock on this binding.
     */
    public long mDirtyFlags = -1L;

    // the progress animator started by the last duration change, if any
    @Nullable
    private ObjectAnimator mProgressAnimator;


    // ------------------------------------------------
    // card_view - ObservableFields/EventHandlers
    // ------------------------------------------------
    @Override
    public final void onClick(int num, android.view.View view) {

        // Each case first reads mCardInfo at click time and does nothing when it is null.
        // Otherwise it throttles the pressed view, logs a select-content event and runs its
        // action. An exception thrown on the calling thread is logged with a case-specific tag and
        // swallowed. Work handed to launch runs in its own coroutine, so failures inside it do not
        // reach these catch blocks.
        NordeNoActivity activity;

        switch (num) {
            case 1: {
                CardViewViewModel cardInfo = this.mCardInfo;
                // The second test repeats the first, so a null view model simply falls through to
                // break.
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // Undo, attached to shuffleButton. Like cases 7 to 9, and unlike cases 2
                        // to 6, it does not stop when the view model has no activity reference.
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_undo", null);
                        // undo
                        CardViewCardViewModel cardModel_ = cardInfo.getCurrentCard();
                        // Because of these nested checks, the background job starts only when the
                        // current card has a source pair whose first element is a ScheduledCard
                        // with usage. The first element is cast, so any other type there throws a
                        // ClassCastException, which the catch below logs before undo is reached.
                        if (cardModel_ != null) {
                            Pair _$sourceRef = cardModel_.getSource();
                            if (_$sourceRef != null) {
                                ScheduledCard deckData = (ScheduledCard) _$sourceRef.getFirst();
                                if (deckData != null) {
                                    SideUsageEntity usage = deckData.getUsage();
                                    if (usage != null) {
                                        // Undo's work is launched on a different context from the
                                        // other jobs, which use Dispatchers.getMain() plus defaultContext.
                                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(cardInfo), Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new DeckBackgroundJob("bg-untitled", usage).execute(c));
                                    }
                                }
                            }
                        }
                        // The last decision is taken back even when the card on screen has no usage.
                        cardInfo.undo();
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickUndo_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 2: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // Maybe, attached to nextButton. When getActivityRef is null the press
                        // returns before throttling or logging, so the button stays enabled and no
                        // event is recorded.
                        if (cardInfo.getActivityRef() == null) {return;}
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_maybe", null);
                        // CardUiMaybeJob runs on the main dispatcher with the application's
                        // exception handler added, and it receives both the view model and the
                        // pressed view.
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(cardInfo), Dispatchers.getMain().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new CardUiMaybeJob("ui-untitled", cardInfo, view).invoke(c));
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickMaybe_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 3: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // Yes, attached to infoButton. It follows the same steps as case 2 but
                        // runs CardViewUiJob.
                        if (cardInfo.getActivityRef() == null) {return;}
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_yes", null);
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(cardInfo), Dispatchers.getMain().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new CardViewUiJob("ui-untitled", cardInfo, view).invoke(c));
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickYes_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 4: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // No, attached to prevButton. It follows the same steps as case 2 but runs
                        // CardUiNoJob.
                        if (cardInfo.getActivityRef() == null) {return;}
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_no", null);
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(cardInfo), Dispatchers.getMain().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new CardUiNoJob("ui-untitled", cardInfo, view).invoke(c));
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickNo_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 5: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // Hide, attached to stopButton. HideAndStepForwardJob is built with false
                        // and started through run rather than invoke.
                        if (cardInfo.getActivityRef() == null) {return;}
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_hide", null);
                        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(cardInfo), Dispatchers.getMain().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new HideAndStepForwardJob("ui-untitled", cardInfo, false).run(c));
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickHide_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 6: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        if (cardInfo.getActivityRef() == null) {return;}
                        // Rotate, attached to repeatButton. A card that is already rotated ignores
                        // the tap. Comparing against TRUE with areEqual makes a null value count
                        // as not rotated.
                        Boolean boolean_ = cardInfo.getDetails().getRotated().get();
                        if (Intrinsics.areEqual(boolean_, Boolean.TRUE)) {return;}
                        // The throttle length follows fastRotate: TRUE gives 500, while FALSE or
                        // null gives 1500.
                        int delay = Intrinsics.areEqual((Boolean) cardInfo.getDetails().getFastRotate().get(), Boolean.TRUE) ? 500 : 1500;
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, delay);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_rotate", null);
                        // onTap is called directly on the calling thread rather than through a
                        // coroutine job.
                        cardInfo.onTap();
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickRotate_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 7: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_back", null);
                        // Back, attached to playButton. The activity comes from AppHelper's shared
                        // weak reference, not from the view model. Only a live CardViewActivity is
                        // used, so when the reference is unset, cleared or points at another
                        // activity, the press is throttled and logged but nothing else happens.
                        activity = null;
                        WeakReference activityRef = AppHelper.activityRef;
                        if (activityRef != null) {
                            NordeNoActivity temp = (NordeNoActivity) activityRef.get();
                            if (temp != null) {
                                if (temp instanceof CardViewActivity) {
                                    activity = temp;
                                }
                            }
                        }
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickBack_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 8: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_menu", null);
                        // Menu, attached to volumeButton. It finds the activity with the same
                        // lookup as case 7, and does nothing further when that yields no
                        // CardViewActivity.
                        activity = null;
                        WeakReference activityRef = AppHelper.activityRef;
                        if (activityRef != null) {
                            NordeNoActivity temp = (NordeNoActivity) activityRef.get();
                            if (temp != null) {
                                if (temp instanceof CardViewActivity) {
                                    activity = temp;
                                }
                            }
                        }
                        if (activity != null) {
                            NordeNoActivity activity_ = activity;
                            // CardReportAction wraps the view model and the pressed view. It is
                            // given with the view to CardViewAppBarMenu, which the activity runs
                            // under the route name CardViewActivity.openPopupMenu.
                            CardReportAction reportFun = new CardReportAction(cardInfo, view);
                            CardReportAction reportFun_ = reportFun;
                            activity_.runRouted("CardViewActivity.openPopupMenu", new CardViewAppBarMenu(view, reportFun_));
                        }
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickReport_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            case 9: {
                CardViewViewModel cardInfo = this.mCardInfo;
                boolean javaNullCheck = (cardInfo != null) ? true : false;
                boolean kotlinNullCheck = (javaNullCheck) && ((cardInfo) != (null) ? true : false);
                if (kotlinNullCheck) {
                    try {
                        // Discussion, attached to pauseButton. showDiscussion is called directly
                        // after throttling and logging.
                        AppHelper.INSTANCE
                                .disableForAWhile(ViewModelKt.getViewModelScope(cardInfo), view, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_discussion", null);
                        cardInfo.showDiscussion();
                        return;
                    } catch (Throwable t) {
                        NordeNoApplication.Companion.log(t, "onClickDiscussion_CardViewViewModel", false);
                        return;
                    }
                }
                break;
            }
            // The listeners built in the constructor only carry numbers 1 to 9, so they never
            // reach this branch.
            default:
                break;
        }
    }

    // ------------------------------------------------
    // card_view - ObservableFields/EventHandlers
    // ------------------------------------------------
    @Override
    public void setCardInfo(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel _cardInfo) {
        // The model is stored before 0x100 is marked so the next executeBindings reads it. 0x100
        // reaches every field block but not the listener block, so a new model keeps the existing
        // listeners. That works because the listeners read mCardInfo only at click time. Null is
        // accepted and empties every bound value on the next pass.
        this.mCardInfo = _cardInfo;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        // 3 is the same variable id that setVariable accepts. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Copies and clears the dirty bits under the lock. Changes made while this pass runs therefore
     * set fresh bits for the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        Integer undoIconRes = null;
        androidx.databinding.ObservableField<java.lang.Integer> cardInfoDetailsUndoIconRes = null;
        Integer rotateIconRes = null;
        androidx.databinding.ObservableField<java.lang.Integer> cardInfoDetailsRotateIconRes = null;
        Boolean undoVisible = null;
        androidx.databinding.ObservableField<java.lang.Boolean> cardInfoDetailsUndoVisible = null;
        Boolean discussionVisible = null;
        androidx.databinding.ObservableField<java.lang.Boolean> cardInfoDetailsDiscussionVisible = null;
        Boolean maybeVisible = null;
        androidx.databinding.ObservableField<java.lang.Boolean> cardInfoDetailsMaybeVisible = null;
        Integer menuIconRes = null;
        androidx.databinding.ObservableField<java.lang.Integer> cardInfoDetailsMenuIconRes = null;
        boolean rotated = false;
        androidx.databinding.ObservableField<java.lang.Boolean> cardInfoDetailsRotated = null;
        Long durationMs = null;
        androidx.databinding.ObservableField<java.lang.Long> cardInfoDetailsDurationMs = null;
        app.nordeno.android.viewmodels.cardview.CardViewViewModel cardInfo = this.mCardInfo;
        CardViewViewState cardInfoDetails = null;

        // 0x3ff covers all ten bits. Each inner mask combines one field bit with 0x300, so a new
        // model or a full rebind refreshes every field, while a single field change refreshes only
        // its own. Example: rotated changing sets 0x40; 0x40 & 0x340 is nonzero, but every other
        // mask gives 0, so only the disabled state of repeatButton is rewritten.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // With no model, cardInfoDetails stays null, so every field read below stays null.
            // updateRegistration with null then drops the observer for that local id, and the
            // views receive null values.
            if (cardInfo != null) {
                // read cardInfo.details
                cardInfoDetails = cardInfo.getDetails();
            }

            if ((dirtyFlags & 0x301L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.undoIconRes
                    cardInfoDetailsUndoIconRes = cardInfoDetails.getBackIconRes();
                }
                // The local id given here must match case 0 in onFieldChange and bit 0x1 in the
                // masks. Each later block follows the same rule for ids 1 to 7 and bits 0x2 to
                // 0x80. The value itself comes from getBackIconRes.
                updateRegistration(0, cardInfoDetailsUndoIconRes);


                if (cardInfoDetailsUndoIconRes != null) {
                    // read cardInfo.details.undoIconRes.get()
                    undoIconRes = cardInfoDetailsUndoIconRes.get();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.rotateIconRes
                    cardInfoDetailsRotateIconRes = cardInfoDetails.getActionIconRes();
                }
                // The rotate icon value comes from getActionIconRes and is used only for
                // pauseButton's image.
                updateRegistration(1, cardInfoDetailsRotateIconRes);


                if (cardInfoDetailsRotateIconRes != null) {
                    // read cardInfo.details.rotateIconRes.get()
                    rotateIconRes = cardInfoDetailsRotateIconRes.get();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.undoVisible
                    cardInfoDetailsUndoVisible = cardInfoDetails.getUndoVisible();
                }
                updateRegistration(2, cardInfoDetailsUndoVisible);


                if (cardInfoDetailsUndoVisible != null) {
                    // read cardInfo.details.undoVisible.get()
                    undoVisible = cardInfoDetailsUndoVisible.get();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.discussionVisible
                    cardInfoDetailsDiscussionVisible = cardInfoDetails.getShowDiscussions();
                }
                // discussionVisible is read from getShowDiscussions and controls volumeButton's
                // visibility.
                updateRegistration(3, cardInfoDetailsDiscussionVisible);


                if (cardInfoDetailsDiscussionVisible != null) {
                    // read cardInfo.details.discussionVisible.get()
                    discussionVisible = cardInfoDetailsDiscussionVisible.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.maybeVisible
                    cardInfoDetailsMaybeVisible = cardInfoDetails.getMaybeVisible();
                }
                updateRegistration(4, cardInfoDetailsMaybeVisible);


                if (cardInfoDetailsMaybeVisible != null) {
                    // read cardInfo.details.maybeVisible.get()
                    maybeVisible = cardInfoDetailsMaybeVisible.get();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.menuIconRes
                    cardInfoDetailsMenuIconRes = cardInfoDetails.getFrontIconRes();
                }
                // The menu icon value comes from getFrontIconRes.
                updateRegistration(5, cardInfoDetailsMenuIconRes);


                if (cardInfoDetailsMenuIconRes != null) {
                    // read cardInfo.details.menuIconRes.get()
                    menuIconRes = cardInfoDetailsMenuIconRes.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.rotated
                    cardInfoDetailsRotated = cardInfoDetails.getRotated();
                }
                updateRegistration(6, cardInfoDetailsRotated);


                // read cardInfo.details.rotated.get(), a missing value counts as false
                rotated = ViewDataBinding.safeUnbox(cardInfoDetailsRotated != null ? cardInfoDetailsRotated.get() : null);
            }
            if ((dirtyFlags & 0x380L) != 0) {

                if (cardInfoDetails != null) {
                    // read cardInfo.details.durationMs
                    cardInfoDetailsDurationMs = cardInfoDetails.getAdCountdownMs();
                }
                // The countdown value comes from getAdCountdownMs and drives only the progress
                // bar.
                updateRegistration(7, cardInfoDetailsDurationMs);


                if (cardInfoDetailsDurationMs != null) {
                    // read cardInfo.details.durationMs.get()
                    durationMs = cardInfoDetailsDurationMs.get();
                }
            }
        }
        // Listeners are only set when 0x200 is dirty, meaning on invalidateAll. By case number:
        // play 7, pause 9, stop 5, next 2, prev 4, shuffle 1 (undo, shown by undoVisible),
        // repeat 6, volume 8, info 3.
        if ((dirtyFlags & 0x200L) != 0) {
            this.playButton.setOnClickListener(mCallback6);
            this.pauseButton.setOnClickListener(mCallback5);
            this.stopButton.setOnClickListener(mCallback7);
            this.nextButton.setOnClickListener(mCallback9);
            this.prevButton.setOnClickListener(mCallback3);
            this.shuffleButton.setOnClickListener(mCallback4);
            this.repeatButton.setOnClickListener(mCallback2);
            this.volumeButton.setOnClickListener(mCallback1);
            this.infoButton.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // pauseButton takes its image from the rotate icon field and its visibility from
            // maybeVisible, while its click opens the discussion.
            BindingAdapters.setImageRes(this.pauseButton, rotateIconRes);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            BindingAdapters.setVisible(this.pauseButton, maybeVisible, null, Boolean.TRUE, null, null);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            BindingAdapters.setVisible(this.shuffleButton, undoVisible, null, Boolean.TRUE, null, null);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // repeatButton, which triggers rotate, is disabled once the card is rotated. This
            // mirrors the early return in case 6, which ignores taps on a rotated card.
            BindingAdapters.setDisabled(this.repeatButton, rotated);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // repeatButton's image comes from the undo icon field, which was read from
            // getBackIconRes.
            BindingAdapters.setImageRes(this.repeatButton, undoIconRes);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            // volumeButton, which opens the menu, gets menuIconRes through setIconRes rather than
            // setImageRes, and gets its visibility from discussionVisible.
            BindingAdapters.setIconRes(this.volumeButton, menuIconRes);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            BindingAdapters.setVisible(this.volumeButton, discussionVisible, null, Boolean.TRUE, null, null);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            ProgressBar progressBarReference = this.progressBar;
            Number millis = durationMs;
            {
                final ProgressBar _progressBar = progressBarReference;
                final Number _millis = millis;
                // Any animator from the previous countdown is cancelled first. Otherwise two
                // animators could drive the same progress property at once.
                if (mProgressAnimator != null) {
                    mProgressAnimator.cancel();
                    mProgressAnimator = null;
                }
                // Progress resets to 0 even when the bar is about to be hidden. Because ofInt
                // below is given only an end value, it then always animates from 0.
                _progressBar.setProgress(0);
                Animation current_animation_ = _progressBar.getAnimation();
                if (current_animation_ != null) {
                    current_animation_.cancel();
                }
                // Null or 0 hides the bar. Any other value runs progress from 0 to 100 over that
                // many milliseconds; for example, 3000 fills the bar in three seconds. A negative
                // value is not filtered here, and ObjectAnimator.setDuration rejects it with an
                // exception.
                if (_millis == null || _millis.longValue() == 0L) {
                    _progressBar.setVisibility(View.GONE);
                } else {
                    _progressBar.setVisibility(View.VISIBLE);
                    ObjectAnimator animation_ = ObjectAnimator.ofInt(_progressBar, "progress", 100);
                    animation_.setDuration(_millis.longValue());
                    // Kept so the next countdown change can cancel this animator before starting
                    // its own.
                    mProgressAnimator = animation_;
                    animation_.start();
                }
            }
        }
    }

    /**
     * True while any dirty bit is set, including from construction until the first pass runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The bits are replaced rather than ORed, since 0x200 alone already selects every block in
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    // each observed field sets its own dirty bit when the whole value changed
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration. fieldId 0 is the all-properties id
        // that ObservableField reports on set, so only whole-value changes mark a bit. Returning
        // true tells the base class to schedule a rebind, while any other field id returns false
        // and leaves the bits unchanged.
        switch (localFieldId) {
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
            case 4: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
            case 5: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            }
            case 6: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            }
            case 7: {
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            }
        }
        // Only ids 0 to 7 are ever registered by executeBindings, so any other id ends here with
        // false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 3, the card view model, is recognised. The cast throws a
        // ClassCastException for an object of another type, and null clears the model.
        if (3 == variableId) {
            setCardInfo((app.nordeno.android.viewmodels.cardview.CardViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
