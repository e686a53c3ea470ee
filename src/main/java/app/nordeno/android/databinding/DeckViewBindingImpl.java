/*
 * Binds a deck screen's views to a DeckViewViewModel. The view model's LiveData values and card
 * list are observed, and each change sets a bit in mDirtyFlags; the next executeBindings pass
 * reads those bits and refreshes only the affected views. setListViewModel, or setVariable with id
 * 3, supplies the view model, marks bit 0x1000 and requests a rebind, while onFieldChange marks
 * one bit per observed source. The constructor maps the views, creates four ClickListeners with
 * ids 1 to 4 and calls invalidateAll, so the first pass attaches the listeners and reads every
 * value. onClick dispatches on those ids, either to analytics plus background jobs in the view
 * model's coroutine scope or to toggleOrphanHelp.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.AppHelper;
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;
import app.nordeno.android.viewmodels.deckview.SpecialDeckJob;
import app.nordeno.android.viewmodels.deckview.ViewDeckJob;

import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 * Uses the list binding base for the RecyclerView, and receives clicks through
 * ClickListener.ClickHandler, with the integer id given to each ClickListener choosing the branch
 * in onClick.
 */
public class DeckViewBindingImpl extends AbstractListBinding implements ClickListener.ClickHandler {

    // one bit per observed field, 0x1000 for the view model, 0x2000 for a full rebind
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final AppCompatTextView captionText;
    @NonNull
    public final AppCompatTextView detailText;
    @NonNull
    public final LinearLayout      detailLayout;
    /**
     * ClickListener with source id 3, which toggles orphan help; executeBindings attaches it to
     * ownershipText.
     */
    @Nullable
    public final View.OnClickListener moreClickListener;
    @NonNull
    public final View                       divider;
    @NonNull
    public final AppCompatTextView          titleText;
    @NonNull
    public final ProgressBar                progressBar;
    @NonNull
    public final MaterialButton             actionButton;
    @NonNull
    public final AppCompatTextView          subtitleText;
    @NonNull
    public final AppCompatTextView          likeCountText;
    @NonNull
    public final AppCompatImageButton       moreButton;
    @NonNull
    public final AppCompatTextView          ownershipText;
    // OnClick listeners
    @Nullable
    public final View.OnClickListener            ownershipClickListener;
    /**
     * Shown only when the view model's isOrphan value is true, via setVisible on dirty bit 0x2.
     */
    @NonNull
    public final LinearLayout      ownerBadgeLayout;
    /**
     * Root of the layout (binding slot 0); its background follows the view model's container
     * color, on bit 0x40.
     */
    @NonNull
    public final LinearLayout      containerLayout;
    /**
     * ClickListener with source id 4, which starts the like job; it is attached to actionButton.
     */
    @Nullable
    public final View.OnClickListener    likeClickListener;
    /**
     * ClickListener with source id 2, which toggles orphan help; it is attached to moreButton.
     */
    @Nullable
    public final View.OnClickListener closeClickListener;

    /**
     * Public entry point: mapBindings collects 14 view slots from the root, indexes 0 to 13, which
     * the private constructor then casts to their view types.
     */
    public DeckViewBindingImpl(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The two nulls are passed straight to mapBindings unchanged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, null));
    }

    private DeckViewBindingImpl(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 12 is the count of observable local field ids, 0 to 11, which matches the cases handled
        // in onFieldChange; slot 11 is the RecyclerView held by the base class.
        super(bindingComponent, root, 12, (RecyclerView) bindings[11]);
        // Each found view has its tag cleared right after being cast, so the tag no longer holds
        // the binding marker.
        recyclerView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.titleText = (AppCompatTextView) bindings[10];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[12];
        this.progressBar.setTag(null);
        this.actionButton = (MaterialButton) bindings[13];
        this.actionButton.setTag(null);
        this.subtitleText = (AppCompatTextView) bindings[2];
        this.subtitleText.setTag(null);
        this.captionText = (AppCompatTextView) bindings[3];
        this.captionText.setTag(null);
        this.ownerBadgeLayout = (LinearLayout) bindings[4];
        this.ownerBadgeLayout.setTag(null);
        this.likeCountText = (AppCompatTextView) bindings[5];
        this.likeCountText.setTag(null);
        this.moreButton = (AppCompatImageButton) bindings[6];
        this.moreButton.setTag(null);
        this.ownershipText = (AppCompatTextView) bindings[7];
        this.ownershipText.setTag(null);
        this.detailLayout = (LinearLayout) bindings[8];
        this.detailLayout.setTag(null);
        this.detailText = (AppCompatTextView) bindings[9];
        this.detailText.setTag(null);
        // Marks the root view with this binding so it can be found from the view later.
        setRootTag(root);
        // listeners
        this.moreClickListener = new ClickListener(this, 3);
        this.ownershipClickListener = new ClickListener(this, 1);
        this.likeClickListener = new ClickListener(this, 4);
        this.closeClickListener = new ClickListener(this, 2);
        // Sets mDirtyFlags to 0x2000 and requests a rebind, so the first executeBindings reads
        // every value and attaches the click listeners.
        invalidateAll();
    }

    /**
     * Called by each ClickListener with the id it was built with: 1 and 4 launch background jobs,
     * 2 and 3 both call toggleOrphanHelp. Every branch does nothing when no view model is set.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        if (sourceId == 1) {
            DeckViewViewModel viewModel = this.mListViewModel;
            if (viewModel != null) {
                try {
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_getownership", null);
                    // Passes the view model's scope, the clicked view and 500L to
                    // AppHelper.disableForAWhile before the job is launched.
                    AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), callbackArg_0, 500L);
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                    // The job runs in the view model's scope, with the application's exception
                    // handler added to its context; it asks for sign-in first.
                    kotlinx.coroutines.BuildersKt.launch(viewModelScope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (scope, continuation) -> new ViewDeckJob("bg-untitled", viewModel, callbackArg_0).execute(continuation));
                } catch (Throwable e) {
                    // Any Throwable from logging, scheduling or launching is caught here and sent
                    // to the application log with this tag and false, so a click never throws out
                    // of onClick.
                    NordeNoApplication.Companion.log(e, "onClickGetOwnership_DeckViewViewModel", false);
                }
            }
        } else if (sourceId == 2) {
            DeckViewViewModel viewModel = this.mListViewModel;
            if (viewModel != null) {
                viewModel.toggleOrphanHelp();
            }
        } else if (sourceId == 3) {
            DeckViewViewModel viewModel = this.mListViewModel;
            if (viewModel != null) {
                viewModel.toggleOrphanHelp();
            }
        } else if (sourceId == 4) {
            // Id 4 runs the same launch pattern as id 1 but with SpecialDeckJob, which gets no
            // view, and it has no disable step.
            DeckViewViewModel viewModel = this.mListViewModel;
            if (viewModel != null) {
                try {
                    AnalyticsLogger.INSTANCE.logEventValue("deckview_like", null);
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    CoroutineContext context = kotlinx.coroutines.Dispatchers.getDefault();
                    // Runs on Dispatchers.Default with the application's exception handler in the
                    // context, in the view model's scope.
                    kotlinx.coroutines.BuildersKt.launch(viewModelScope, context.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (scope, continuation) -> new SpecialDeckJob("bg-untitled", viewModel).execute(continuation));
                } catch (Throwable e) {
                    NordeNoApplication.Companion.log(e, "onClickLike_DeckViewViewModel", false);
                }
            }
        }
    }

    /**
     * The field is assigned outside the lock; only the dirty bit is set under synchronization.
     * Property id 3 is the same id that setVariable accepts.
     */
    @Override
    public void setListViewModel(@Nullable DeckViewViewModel variable) {
        this.mListViewModel = variable;
        synchronized (this) {
            this.mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Reads every value with its dirty bit set, then pushes it into the views. Bits 0 to 11 match
     * the local field ids in onFieldChange, 0x1000 is the view model and 0x2000 a full rebind, so
     * each group's mask adds 0x3000 to its own bits; for example, 0x3201 covers the loading flag
     * (bit 0) and content visibility (bit 9).
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a change that arrives while the views are
        // updated sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DeckViewViewModel viewModel = this.mListViewModel;
        String detailValue;
        Boolean hideDividerSecondaryValue;
        Boolean ownershipVisibleValue;
        String descriptionValue;
        Boolean isLoadingValue;
        Boolean contentVisibleValue;
        Boolean ownershipTextVisibleValue;
        String containerColorValue;
        ObservableArrayList topCardsList;
        String titleValue;
        Boolean hideDividerValue;
        Integer likeIconValue;
        // 0x3fff covers every bit in use; when none is set, every value is left null and no view
        // is touched.
        if ((dirtyFlags & 0x3fffL) != 0L) {
            if ((dirtyFlags & 0x3201L) != 0L) {
                LiveData isLoadingLiveData;
                LiveData contentVisibleLiveData;
                if (viewModel != null) {
                    isLoadingLiveData = viewModel.getLoadingFlag();
                    contentVisibleLiveData = viewModel.getContentVisible();
                } else {
                    isLoadingLiveData = null;
                    contentVisibleLiveData = null;
                }
                // Each updateLiveDataRegistration moves the observer for that id to the current
                // LiveData, or drops it when the view model is null, so a replaced view model
                // stops driving these views.
                updateLiveDataRegistration(0, isLoadingLiveData);
                updateLiveDataRegistration(9, contentVisibleLiveData);
                // Values come out as null when the view model or the LiveData is null, and the
                // adapters below receive that null.
                isLoadingValue = isLoadingLiveData != null ? (Boolean) isLoadingLiveData.getValue() : null;
                contentVisibleValue = contentVisibleLiveData != null ? (Boolean) contentVisibleLiveData.getValue() : null;
            } else {
                isLoadingValue = null;
                contentVisibleValue = null;
            }
            if ((dirtyFlags & 0x3002L) != 0L) {
                LiveData ownershipVisibleLiveData = viewModel != null ? viewModel.isOrphan() : null;
                updateLiveDataRegistration(1, ownershipVisibleLiveData);
                ownershipVisibleValue = ownershipVisibleLiveData != null ? (Boolean) ownershipVisibleLiveData.getValue() : null;
            } else {
                ownershipVisibleValue = null;
            }
            if ((dirtyFlags & 0x3004L) != 0L) {
                LiveData likeIconLiveData = viewModel != null ? viewModel.getLikeIcon() : null;
                updateLiveDataRegistration(2, likeIconLiveData);
                likeIconValue = likeIconLiveData != null ? (Integer) likeIconLiveData.getValue() : null;
            } else {
                likeIconValue = null;
            }
            if ((dirtyFlags & 0x3108L) != 0L) {
                LiveData hideDividerLiveData;
                LiveData hideDividerSecondaryLiveData;
                if (viewModel != null) {
                    // getHelpExpanded and getOrphanHelpExpanded both feed the divider; the orphan
                    // flag is registered here under id 8 and again under id 5 for ownershipText.
                    hideDividerLiveData = viewModel.getHelpExpanded();
                    hideDividerSecondaryLiveData = viewModel.getOrphanHelpExpanded();
                } else {
                    hideDividerSecondaryLiveData = null;
                    hideDividerLiveData = null;
                }
                updateLiveDataRegistration(3, hideDividerLiveData);
                updateLiveDataRegistration(8, hideDividerSecondaryLiveData);
                hideDividerValue = hideDividerLiveData != null ? (Boolean) hideDividerLiveData.getValue() : null;
                hideDividerSecondaryValue = hideDividerSecondaryLiveData != null ? (Boolean) hideDividerSecondaryLiveData.getValue() : null;
            } else {
                hideDividerSecondaryValue = null;
                hideDividerValue = null;
            }
            if ((dirtyFlags & 0x3010L) != 0L) {
                LiveData descriptionLiveData = viewModel != null ? viewModel.getDescriptionLiveData() : null;
                updateLiveDataRegistration(4, descriptionLiveData);
                descriptionValue = descriptionLiveData != null ? (String) descriptionLiveData.getValue() : null;
            } else {
                descriptionValue = null;
            }
            if ((dirtyFlags & 0x3020L) != 0L) {
                LiveData ownershipTextVisibleLiveData = viewModel != null ? viewModel.getOrphanHelpExpanded() : null;
                updateLiveDataRegistration(5, ownershipTextVisibleLiveData);
                ownershipTextVisibleValue = ownershipTextVisibleLiveData != null ? (Boolean) ownershipTextVisibleLiveData.getValue() : null;
            } else {
                ownershipTextVisibleValue = null;
            }
            if ((dirtyFlags & 0x3040L) != 0L) {
                LiveData containerColorLiveData = viewModel != null ? viewModel.getContainerColor() : null;
                updateLiveDataRegistration(6, containerColorLiveData);
                containerColorValue = containerColorLiveData != null ? (String) containerColorLiveData.getValue() : null;
            } else {
                containerColorValue = null;
            }
            if ((dirtyFlags & 0x3080L) != 0L) {
                LiveData detailLiveData = viewModel != null ? viewModel.getOwnerDescription() : null;
                updateLiveDataRegistration(7, detailLiveData);
                detailValue = detailLiveData != null ? (String) detailLiveData.getValue() : null;
            } else {
                detailValue = null;
            }
            if ((dirtyFlags & 0x3400L) != 0L) {
                LiveData titleLiveData = viewModel != null ? viewModel.getTitleLiveData() : null;
                updateLiveDataRegistration(10, titleLiveData);
                titleValue = titleLiveData != null ? (String) titleLiveData.getValue() : null;
            } else {
                titleValue = null;
            }
            if ((dirtyFlags & 0x3800L) != 0L) {
                // The card list is an ObservableArrayList, so it is watched with
                // updateRegistration rather than as LiveData; local id 11 marks bit 0x800.
                topCardsList = viewModel != null ? viewModel.getCards() : null;
                updateRegistration(11, topCardsList);
            } else {
                topCardsList = null;
            }
        } else {
            descriptionValue = null;
            detailValue = null;
            hideDividerSecondaryValue = null;
            contentVisibleValue = null;
            likeIconValue = null;
            isLoadingValue = null;
            containerColorValue = null;
            topCardsList = null;
            titleValue = null;
            hideDividerValue = null;
            ownershipTextVisibleValue = null;
            ownershipVisibleValue = null;
        }
        // The RecyclerView's visibility depends only on content visibility (bit 9), while the
        // progress bar below reads it together with the loading flag.
        if ((dirtyFlags & 0x3200L) != 0L) {
            BindingAdapters.setVisible(this.recyclerView, contentVisibleValue, null, null, null, null);
        }
        if ((dirtyFlags & 0x3800L) != 0L) {
            BindingAdapters.setRecyclerViewData(this.recyclerView, topCardsList, null, null, null);
        }
        if ((dirtyFlags & 0x3040L) != 0L) {
            BindingAdapters.setBackgroundColor(this.containerLayout, containerColorValue, null, null, null);
        }
        // A null flag counts as not true. For example, helpExpanded TRUE with the orphan flag null
        // gives GONE, and both null gives VISIBLE. The two comparisons of null with TRUE are
        // always false, so they leave the result unchanged.
        if ((dirtyFlags & 0x3108L) != 0L) {
            // the divider is hidden as soon as one of the flags is true
            Boolean isTrue = Boolean.TRUE;
            BindingAdapters.setVisibility(this.divider,
                    !Intrinsics.areEqual(hideDividerValue, isTrue) && !Intrinsics.areEqual(hideDividerSecondaryValue, isTrue)
                            && !Intrinsics.areEqual(null, isTrue) && !Intrinsics.areEqual(null, isTrue) ? View.VISIBLE
                            : View.GONE, null, null, null);
        }
        if ((dirtyFlags & 0x3400L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x3201L) != 0L) {
            // Receives both the content visibility and the loading flag, so a change to either bit
            // 0 or bit 9 re-runs it.
            BindingAdapters.setVisible(this.progressBar, contentVisibleValue, null, isLoadingValue, null, null);
        }
        // The listeners are final and never change, so they are attached only on a full rebind:
        // actionButton gets id 4 (like), likeCountText id 1 (ownership job), moreButton id 2 and
        // ownershipText id 3 (both toggle orphan help).
        if ((dirtyFlags & 0x2000L) != 0L) {
            this.actionButton.setOnClickListener(likeClickListener);
            this.likeCountText.setOnClickListener(ownershipClickListener);
            this.moreButton.setOnClickListener(closeClickListener);
            this.ownershipText.setOnClickListener(moreClickListener);
        }
        if ((dirtyFlags & 0x3004L) != 0L) {
            // The like icon is an Integer that may be null when the view model or its value is
            // absent.
            BindingAdapters.setIconRes(this.actionButton, likeIconValue);
        }
        if ((dirtyFlags & 0x3010L) != 0L) {
            // The description drives three things: the visibility of subtitleText and captionText,
            // and the text of captionText.
            BindingAdapters.setVisibleIfNotEmpty(this.subtitleText, descriptionValue, null, null, null);
            TextViewBindingAdapter.setText(this.captionText, descriptionValue);
            BindingAdapters.setVisibleIfNotEmpty(this.captionText, descriptionValue, null, null, null);
        }
        if ((dirtyFlags & 0x3002L) != 0L) {
            BindingAdapters.setVisible(this.ownerBadgeLayout, ownershipVisibleValue, null, null, null, null);
        }
        if ((dirtyFlags & 0x3020L) != 0L) {
            BindingAdapters.setVisible(this.ownershipText, ownershipTextVisibleValue, null, null, null, null);
        }
        if ((dirtyFlags & 0x3080L) != 0L) {
            // The detail layout shows or hides according to whether the owner description is
            // empty, and the same value is written into detailText.
            BindingAdapters.setVisibleIfNotEmpty(this.detailLayout, detailValue, null, null, null);
            TextViewBindingAdapter.setText(this.detailText, detailValue);
        }
    }

    /**
     * True when any bit is set, including the initial -1 or the 0x2000 that invalidateAll leaves.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only variable id 3, the view model, is accepted; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean setVariable;
        if (variableId == 3) {
            setListViewModel((DeckViewViewModel) variable);
            setVariable = true;
        } else {
            setVariable = false;
        }
        return setVariable;
    }

    /**
     * Replaces the flags with 0x2000 rather than adding to them. Every mask used in
     * executeBindings includes 0x2000, so the next pass refreshes all views and listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Called when an observed source changes. localFieldId n sets bit 1 << n; for example, id 9
     * sets 0x200, and the next pass then refreshes the RecyclerView and progress bar visibility.
     * Only fieldId 0 marks a bit and returns true; any other fieldId, or an id outside 0 to 11,
     * returns false and leaves the flags unchanged.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
            case 8:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                return false;
            case 9:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                    return true;
                }
                return false;
            case 10:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
            case 11:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                    return true;
                }
                return false;
            // Ids outside 0 to 11 were never registered by executeBindings.
            default:
                return false;
        }
    }
}
