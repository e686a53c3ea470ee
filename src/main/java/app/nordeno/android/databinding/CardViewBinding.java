/*
 * Binds one flash card's views to a CardViewViewModel and its details state, and routes the card's
 * four button clicks back into that view model. Observable fields on the details state are
 * registered in local slots 0 to 12, and each change sets a bit in mDirtyFlags. Setting a new view
 * model or invalidating everything sets a bit that forces every block to run. executeBindings
 * takes a snapshot of the bits and clears them, reads only the fields whose bits are set, then
 * pushes the values into the views through BindingAdapters. Click handlers launch coroutines on
 * the view model's scope, with the application's exception handler attached.
 */
package app.nordeno.android.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.CardAnimator;
import app.nordeno.android.business.MutexStats;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.AppHelper;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.billingspec.view.TemplateView;
import app.nordeno.android.infrastructure.tools.AutoResizeTextView;
import app.nordeno.android.infrastructure.tools.NordeNoLatexLayout;
import app.nordeno.android.viewmodels.cardview.CardBackgroundJob;
import app.nordeno.android.viewmodels.cardview.CardViewViewState;
import app.nordeno.android.viewmodels.cardview.CardHideAdsJob;
import app.nordeno.android.viewmodels.cardview.CardViewViewModel;
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public class CardViewBinding extends TemplateItemBinding implements ClickListener.ClickHandler {

    /**
     * Maps view ids that have no binding expression to their slot in the array built by
     * mapBindings, so they can still be handed to the superclass.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The card front has no binding expression, so it is found by id and placed in slot 16,
        // the last of the 17 slots passed to mapBindings.
        sViewsWithIds.put(R.id.cardview_card_front, 16);
    }

    /**
     * Pending-work bits. 0x1 to 0x1000 belong to the observable fields in local slots 0 to 12,
     * 0x2000 means the view model was replaced, and 0x4000 means a full rebind. Starting at -1
     * sets every bit, and the constructor's invalidateAll then narrows this to 0x4000.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final NordeNoLatexLayout latexView;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView counterText;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AutoResizeTextView autoResizeText;
    @NonNull
    public final View buttonFrame;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View overlayView;
    /**
     * Each listener carries a fixed source id (1 to 4). ClickListener passes that id back to
     * onClick, and the switch there uses it to pick the action.
     */
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;

    public CardViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the number of view slots. Slots 0 to 15 hold tagged views and slot 16 holds the
        // view found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private CardViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable slots that updateRegistration uses (0 to 12). The views
        // shared with TemplateItemBinding are taken from their fixed slots and handed to the
        // superclass.
        super(bindingComponent, root, 13,
                (MaterialButton) bindings[4],
                (MaterialButton) bindings[2],
                (TemplateView) bindings[10],
                (RelativeLayout) bindings[0],
                (CardView) bindings[16],
                (AppCompatImageButton) bindings[11],
                (ProgressBar) bindings[12],
                (AppCompatImageButton) bindings[3]);

        // Clearing the layout tags that mapBindings used to find each view frees the tag for other
        // uses once binding is set up.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.templateView.setTag(null);
        this.containerLayout.setTag(null);
        this.closeButton.setTag(null);
        this.loadingIndicator.setTag(null);

        this.titleText = (AppCompatTextView) bindings[1];
        this.titleText.setTag(null);

        this.latexView = (NordeNoLatexLayout) bindings[13];
        this.latexView.setTag(null);

        this.subtitleText = (AppCompatTextView) bindings[14];
        this.subtitleText.setTag(null);
        this.counterText = (AppCompatTextView) bindings[15];
        this.counterText.setTag(null);
        this.imageView = (AppCompatImageView) bindings[5];
        this.imageView.setTag(null);
        this.autoResizeText = (AutoResizeTextView) bindings[6];
        this.autoResizeText.setTag(null);
        this.buttonFrame = (View) bindings[7];
        this.buttonFrame.setTag(null);
        this.progressBar = (ProgressBar) bindings[8];
        this.progressBar.setTag(null);
        this.overlayView = (View) bindings[9];
        this.overlayView.setTag(null);
        this.menuButton.setTag(null);

        // Tags the root with this binding, so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback4 = new ClickListener(this, 4);
        // All four listeners are created once here. executeBindings attaches them only when the
        // full-rebind bit 0x4000 is set.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        // Schedules the first executeBindings, which attaches the listeners and reads every field.
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids match the listener wiring in executeBindings: 3 is the primary button, 1 the
        // secondary button, 2 the menu button and 4 the close button. Each case does nothing while
        // no view model is bound.
        switch (sourceId) {
            case 3: {
                CardViewViewModel templateViewModel = this.mTemplateViewModel;
                if (templateViewModel != null) {
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    try {
                        // Passes the clicked view and 1000 ms to AppHelper.disableForAWhile on the
                        // view model's scope, then logs the tap and opens subscriptions. Any
                        // throwable is logged instead of reaching the click dispatcher.
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(templateViewModel), callbackArg_0, 1000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_hideads_moreoptions", null);
                        SubscriptionsViewModel.Companion.open();
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickRotate_CardViewViewModel", false);
                    }
                }
                break;
            }
            case 1: {
                CardViewViewModel templateViewModel = this.mTemplateViewModel;
                if (templateViewModel != null) {
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    try {
                        // Same pattern as case 3, but with a 5000 ms hold-off, before the
                        // rewarded-video job starts in the background.
                        AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(templateViewModel), callbackArg_0, 5000L);
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_hideads_videoreward", null);
                        CoroutineScope scope = ViewModelKt.getViewModelScope(templateViewModel);
                        CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                        NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                        // The job runs on Dispatchers.Default, with the application's exception
                        // handler added to the context so a failure inside the coroutine is
                        // handled there. The try/catch only covers errors thrown while launching.
                        kotlinx.coroutines.BuildersKt.launch(scope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new CardBackgroundJob("bg-untitled", templateViewModel, callbackArg_0).invoke(c));
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickRotate_CardViewViewModel", false);
                    }
                }
                break;
            }
            case 2: {
                CardViewViewModel templateViewModel = this.mTemplateViewModel;
                if (templateViewModel != null) {
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    try {
                        // Unlike cases 1 and 3, this path does not call disableForAWhile on the
                        // view, so repeated taps can launch the hide-ads job more than once.
                        AnalyticsLogger.INSTANCE.logSelectContent("cardview_hideads_videoreward_help", null);
                        CoroutineScope scope = ViewModelKt.getViewModelScope(templateViewModel);
                        CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                        NordeNoApplication.Companion companion = NordeNoApplication.Companion;
                        kotlinx.coroutines.BuildersKt.launch(scope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new CardHideAdsJob("bg-untitled", templateViewModel).invoke(c));
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickRotate_CardViewViewModel", false);
                    }
                }
                break;
            }
            // Read-aloud button of the asked side. Does nothing when the view model has no details.
            case 4: {
                CardViewViewModel templateViewModel = this.mTemplateViewModel;
                if (templateViewModel != null) {
                    CardViewViewState templateViewModelDetails = templateViewModel.getDetails();
                    if (templateViewModelDetails != null) {
                        templateViewModelDetails.speakText(true, 0);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that every writer uses, so a bit set on another
        // thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3 (the template view model) is accepted. Any other id returns false so
        // the caller knows it was not applied.
        boolean variableSet = true;
        if (3 == variableId) {
            setTemplateViewModel((CardViewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTemplateViewModel(@Nullable CardViewViewModel TemplateViewModel) {
        // The field is assigned before the 0x2000 bit is set, so the rebind that requestRebind
        // schedules reads the new view model. Property id 3 matches the id in setVariable.
        this.mTemplateViewModel = TemplateViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Every block in executeBindings also tests 0x4000, so this
            // single bit is enough to refresh everything.
            mDirtyFlags = 0x4000L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local slot, as registered in executeBindings, to its handler. An unknown slot
        // returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0:
                return onChangeTemplateViewModelDetailsTemplateVisible((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeTemplateViewModelDetailsLatexText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeTemplateViewModelDetailsContainerVisible((ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeTemplateViewModelDetailsProgressVisible((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeTemplateViewModelDetailsIsLoading((ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeTemplateViewModelDetailsTitleText((ObservableField<String>) object, fieldId);
            case 6:
                return onChangeTemplateViewModelDetailsOverlayVisible((ObservableField<Boolean>) object, fieldId);
            case 7:
                return onChangeTemplateViewModelDetailsImageBitmap((ObservableField<Bitmap>) object, fieldId);
            case 8:
                return onChangeTemplateViewModelDetailsCardText((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeTemplateViewModelDetailsSubtitleText((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeTemplateViewModelDetailsButtonFrameVisible((ObservableField<Boolean>) object, fieldId);
            case 11:
                return onChangeTemplateViewModelDetailsIsDisabled((ObservableField<Boolean>) object, fieldId);
            case 12:
                return onChangeTemplateViewModelDetailsCloseVisible((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0, the isLoaded field. It sets bit 0x1, which drives templateView's visibility.
     * ObservableField changes arrive with fieldId 0. Any other fieldId leaves the flags alone and
     * returns false, which is the same rule every handler below follows.
     */
    private boolean onChangeTemplateViewModelDetailsTemplateVisible(ObservableField<Boolean> TemplateViewModelDetailsTemplateVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 1, the LaTeX text. It sets bit 0x2, which redraws latexView and also writes
     * autoResizeText.
     */
    private boolean onChangeTemplateViewModelDetailsLatexText(ObservableField<String> TemplateViewModelDetailsLatexText, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 2, the hasCard field. It sets bit 0x4, which drives containerLayout's visibility.
     */
    private boolean onChangeTemplateViewModelDetailsContainerVisible(ObservableField<Boolean> TemplateViewModelDetailsContainerVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 3, the skipAvailable field. It sets bit 0x8, which drives progressBar's visibility.
     */
    private boolean onChangeTemplateViewModelDetailsProgressVisible(ObservableField<Boolean> TemplateViewModelDetailsProgressVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 4, the frontSpeakable field. It sets bit 0x10, which affects both closeButton and
     * loadingIndicator.
     */
    private boolean onChangeTemplateViewModelDetailsIsLoading(ObservableField<Boolean> TemplateViewModelDetailsIsLoading, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 5, the front text. It sets bit 0x20, which updates titleText.
     */
    private boolean onChangeTemplateViewModelDetailsTitleText(ObservableField<String> TemplateViewModelDetailsTitleText, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 6, the missingMedia field. It sets bit 0x40, which drives overlayView's visibility.
     */
    private boolean onChangeTemplateViewModelDetailsOverlayVisible(ObservableField<Boolean> TemplateViewModelDetailsOverlayVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 7, the front image. It sets bit 0x80, which rebinds imageView.
     */
    private boolean onChangeTemplateViewModelDetailsImageBitmap(ObservableField<Bitmap> TemplateViewModelDetailsImageBitmap, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 8, the text content. It sets bit 0x100, which writes autoResizeText.
     */
    private boolean onChangeTemplateViewModelDetailsCardText(ObservableField<String> TemplateViewModelDetailsCardText, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 9, the side sign. It sets bit 0x200, which updates subtitleText.
     */
    private boolean onChangeTemplateViewModelDetailsSubtitleText(ObservableField<String> TemplateViewModelDetailsSubtitleText, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 10, the showSkipButton field. It sets bit 0x400, which drives buttonFrame's visibility.
     */
    private boolean onChangeTemplateViewModelDetailsButtonFrameVisible(ObservableField<Boolean> TemplateViewModelDetailsButtonFrameVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 11, the loadFailed field. It sets bit 0x800, which toggles the visibility of four views
     * and whether containerLayout is clickable.
     */
    private boolean onChangeTemplateViewModelDetailsIsDisabled(ObservableField<Boolean> TemplateViewModelDetailsIsDisabled, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    /**
     * Slot 12, the hasLocale field. It sets bit 0x1000, which closeButton combines with slot 4.
     */
    private boolean onChangeTemplateViewModelDetailsCloseVisible(ObservableField<Boolean> TemplateViewModelDetailsCloseVisible, int fieldId) {
        boolean fieldHasChanged = false;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            fieldHasChanged = true;
        }
        return fieldHasChanged;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CardViewViewModel templateViewModel = this.mTemplateViewModel;

        int templateViewModelDetailsLatexSize = 0;
        boolean templateViewModelDetailsIsDisabledGetValue = false;
        Boolean templateViewModelDetailsTemplateVisible = null;
        String templateViewModelDetailsLatexText = null;
        Boolean templateViewModelDetailsContainerVisible = null;
        String templateViewModelDetailsSecondaryText = null;
        Boolean templateViewModelDetailsProgressVisible = null;
        Boolean templateViewModelDetailsIsLoading = null;
        Boolean templateViewModelDetailsCloseVisible = null;
        String templateViewModelDetailsTitleText = null;
        Boolean templateViewModelDetailsOverlayVisible = null;
        Bitmap templateViewModelDetailsImageBitmap = null;
        String templateViewModelDetailsCardText = null;
        String templateViewModelDetailsSubtitleText = null;
        Boolean templateViewModelDetailsButtonFrameVisible = null;
        Boolean templateViewModelDetailsIsDisabled = null;

        // 0x7fff covers all 15 bits, so the values are only read when something is pending.
        if ((dirtyFlags & 0x7fffL) != 0) {
            // With no view model or no details, every field below stays null and each
            // updateRegistration(slot, null) drops the old listener. The views are then bound with
            // null, 0 or false.
            CardViewViewState templateViewModelDetails = templateViewModel != null ? templateViewModel.getDetails() : null;

            // Each field block tests its own bit together with 0x6000, so it also runs after a
            // view-model swap or a full rebind. For example, flags 0x2000 run every block.
            if ((dirtyFlags & 0x6001L) != 0) {
                ObservableField<Boolean> templateVisibleField = templateViewModelDetails != null ? templateViewModelDetails.isLoaded() : null;
                updateRegistration(0, templateVisibleField);
                if (templateVisibleField != null) {
                    templateViewModelDetailsTemplateVisible = templateVisibleField.get();
                }
            }

            if ((dirtyFlags & 0x6002L) != 0) {
                ObservableField<String> latexTextField = null;
                if (templateViewModelDetails != null) {
                    latexTextField = templateViewModelDetails.getLatexText();
                    // A cached size is reused as is.
                    Integer latexSize = templateViewModelDetails.getLatexSize();
                    if (latexSize != null) {
                        templateViewModelDetailsLatexSize = latexSize;
                    } else {
                        // the size is taken once from the animator's first size and cached on the details; a width of 0 (before layout) is no size yet
                        CardViewViewModel detailsViewModel = templateViewModelDetails.getViewModelRef().get();
                        WeakReference<CardAnimator> animatorRef;
                        CardAnimator animator;
                        List<Float> sizes;
                        Float firstSize;
                        Integer computedSize;
                        if (detailsViewModel != null && (animatorRef = detailsViewModel.getAnimatorRef()) != null
                                && (animator = animatorRef.get()) != null && (sizes = animator.getSizes()) != null
                                && (firstSize = sizes.get(0)) != null && firstSize > 0) {
                            // The first size is truncated to an int, so 24.7f becomes 24. A first
                            // size of zero or below, or any missing link in the chain, yields null
                            // instead.
                            computedSize = (int) firstSize.floatValue();
                        } else {
                            computedSize = null;
                        }
                        // A null result is stored too. On the next bind the cache is still null,
                        // so the lookup is tried again, and latexView gets 0 for now.
                        templateViewModelDetails.setLatexSize(computedSize);
                        if (computedSize != null) {
                            templateViewModelDetailsLatexSize = computedSize;
                        } else {
                            templateViewModelDetailsLatexSize = 0;
                        }
                    }
                }
                // This runs even when the details are null, so the listener from an earlier
                // details object is removed.
                updateRegistration(1, latexTextField);
                templateViewModelDetailsLatexText = latexTextField != null ? latexTextField.get() : null;
            }

            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableField<Boolean> containerVisibleField = templateViewModelDetails != null ? templateViewModelDetails.getHasCard() : null;
                updateRegistration(2, containerVisibleField);
                if (containerVisibleField != null) {
                    templateViewModelDetailsContainerVisible = containerVisibleField.get();
                }
            }

            // The secondary text is a Lazy rather than an observable, so it has no slot. It is
            // only re-read when the view model changes or on a full rebind.
            if ((dirtyFlags & 0x6000L) != 0) {
                Lazy<String> secondaryTextLazy = templateViewModelDetails != null ? templateViewModelDetails.getSecondaryText() : null;
                if (secondaryTextLazy != null) {
                    templateViewModelDetailsSecondaryText = secondaryTextLazy.getValue();
                }
            }

            if ((dirtyFlags & 0x6008L) != 0) {
                ObservableField<Boolean> progressVisibleField = templateViewModelDetails != null ? templateViewModelDetails.getSkipAvailable() : null;
                updateRegistration(3, progressVisibleField);
                if (progressVisibleField != null) {
                    templateViewModelDetailsProgressVisible = progressVisibleField.get();
                }
            }

            // Both fields are read when either bit is set, because closeButton needs both values
            // at once. For example, a change to hasLocale alone (0x1000) still re-reads
            // frontSpeakable.
            if ((dirtyFlags & 0x7010L) != 0) {
                ObservableField<Boolean> isLoadingField = null;
                ObservableField<Boolean> closeVisibleField = null;
                if (templateViewModelDetails != null) {
                    isLoadingField = templateViewModelDetails.getFrontSpeakable();
                    closeVisibleField = templateViewModelDetails.getHasLocale();
                }
                updateRegistration(4, isLoadingField);
                updateRegistration(12, closeVisibleField);
                templateViewModelDetailsIsLoading = isLoadingField != null ? isLoadingField.get() : null;
                if (closeVisibleField != null) {
                    templateViewModelDetailsCloseVisible = closeVisibleField.get();
                }
            }

            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableField<String> titleTextField = templateViewModelDetails != null ? templateViewModelDetails.getFrontText() : null;
                updateRegistration(5, titleTextField);
                if (titleTextField != null) {
                    templateViewModelDetailsTitleText = titleTextField.get();
                }
            }

            if ((dirtyFlags & 0x6040L) != 0) {
                ObservableField<Boolean> overlayVisibleField = templateViewModelDetails != null ? templateViewModelDetails.getMissingMedia() : null;
                updateRegistration(6, overlayVisibleField);
                if (overlayVisibleField != null) {
                    templateViewModelDetailsOverlayVisible = overlayVisibleField.get();
                }
            }

            if ((dirtyFlags & 0x6080L) != 0) {
                ObservableField<Bitmap> imageBitmapField = templateViewModelDetails != null ? templateViewModelDetails.getFrontImage() : null;
                updateRegistration(7, imageBitmapField);
                if (imageBitmapField != null) {
                    templateViewModelDetailsImageBitmap = imageBitmapField.get();
                }
            }

            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableField<String> cardTextField = templateViewModelDetails != null ? templateViewModelDetails.getTextContent() : null;
                updateRegistration(8, cardTextField);
                if (cardTextField != null) {
                    templateViewModelDetailsCardText = cardTextField.get();
                }
            }

            if ((dirtyFlags & 0x6200L) != 0) {
                ObservableField<String> subtitleTextField = templateViewModelDetails != null ? templateViewModelDetails.getSideSign() : null;
                updateRegistration(9, subtitleTextField);
                if (subtitleTextField != null) {
                    templateViewModelDetailsSubtitleText = subtitleTextField.get();
                }
            }

            if ((dirtyFlags & 0x6400L) != 0) {
                ObservableField<Boolean> buttonFrameVisibleField = templateViewModelDetails != null ? templateViewModelDetails.getShowSkipButton() : null;
                updateRegistration(10, buttonFrameVisibleField);
                if (buttonFrameVisibleField != null) {
                    templateViewModelDetailsButtonFrameVisible = buttonFrameVisibleField.get();
                }
            }

            if ((dirtyFlags & 0x6800L) != 0) {
                ObservableField<Boolean> isDisabledField = templateViewModelDetails != null ? templateViewModelDetails.getLoadFailed() : null;
                updateRegistration(11, isDisabledField);
                if (isDisabledField != null) {
                    templateViewModelDetailsIsDisabled = isDisabledField.get();
                }
                // safeUnbox turns a null loadFailed into false, so the container stays clickable
                // when the field is missing.
                templateViewModelDetailsIsDisabledGetValue = ViewDataBinding.safeUnbox(templateViewModelDetailsIsDisabled);
            }
        }
        // The listeners are attached only on a full rebind. A view-model swap alone (0x2000)
        // leaves them as they are, and onClick reads the current view model at click time.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.primaryButton.setOnClickListener(mCallback3);
            this.secondaryButton.setOnClickListener(mCallback1);
            this.closeButton.setOnClickListener(mCallback4);
            this.menuButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            BindingAdapters.setVisible(this.primaryButton, templateViewModelDetailsIsDisabled, null, null, null, null);
            BindingAdapters.setVisible(this.secondaryButton, templateViewModelDetailsIsDisabled, null, null, null, null);
            View containerLayout = this.containerLayout;
            // A failed load makes the card container neither clickable nor focusable. A null value
            // counts as false and keeps both enabled.
            boolean clickable = !templateViewModelDetailsIsDisabledGetValue;
            containerLayout.setClickable(clickable);
            containerLayout.setFocusable(clickable);
            BindingAdapters.setVisible(this.counterText, templateViewModelDetailsIsDisabled, null, null, null, null);
            BindingAdapters.setVisible(this.menuButton, templateViewModelDetailsIsDisabled, null, null, null, null);
        }
        if ((dirtyFlags & 0x6000L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryButton, templateViewModelDetailsSecondaryText);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            BindingAdapters.setVisible(this.templateView, templateViewModelDetailsTemplateVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            BindingAdapters.setVisible(this.containerLayout, templateViewModelDetailsContainerVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x7010L) != 0) {
            // The close button's visibility depends on both hasLocale and frontSpeakable. It is
            // re-evaluated when either changes.
            BindingAdapters.setVisibleIfAllTrue(this.closeButton, templateViewModelDetailsCloseVisible, templateViewModelDetailsIsLoading);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            // The loading indicator uses the inverted form of frontSpeakable, and it is only
            // recomputed for 0x10, not for 0x1000.
            BindingAdapters.setVisibleInvert(this.loadingIndicator, templateViewModelDetailsIsLoading, true, null, null, null);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, templateViewModelDetailsTitleText);
        }
        // The LaTeX text also feeds autoResizeText. When both bits are dirty, setText further
        // down writes to autoResizeText after this.
        if ((dirtyFlags & 0x6002L) != 0) {
            BindingAdapters.setLatexCard(this.latexView, templateViewModelDetailsLatexText, templateViewModelDetailsLatexSize, null, -1);
            BindingAdapters.setText(this.autoResizeText, templateViewModelDetailsLatexText);
        }
        if ((dirtyFlags & 0x6200L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, templateViewModelDetailsSubtitleText);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            AppCompatImageView imageView = this.imageView;
            Boolean trueValue = Boolean.TRUE;
            // The bitmap is passed together with two true flags and a fixed 50L argument. The same
            // call handles both setting the image and the view's visibility.
            BindingAdapters.setImageBitmapAndVisible(imageView, templateViewModelDetailsImageBitmap, trueValue, trueValue, 50L, null);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            BindingAdapters.setText(this.autoResizeText, templateViewModelDetailsCardText);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            BindingAdapters.setVisible(this.buttonFrame, templateViewModelDetailsButtonFrameVisible, null, null, null, null);
        }
        // Visibility of progressBar follows skipAvailable, as read in the 0x6008 block above.
        if ((dirtyFlags & 0x6008L) != 0) {
            BindingAdapters.setVisible(this.progressBar, templateViewModelDetailsProgressVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            BindingAdapters.setVisible(this.overlayView, templateViewModelDetailsOverlayVisible, null, null, null, null);
        }
    }
}
