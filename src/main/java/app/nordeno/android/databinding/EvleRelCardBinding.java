/*
 * Binds a horizontally scrolling card row to a DeckCardViewModel. The row holds five included side
 * layouts, a back button, a menu button and a selection label. setVariable, onFieldChange and
 * invalidateAll only record work as bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and pushes just the affected values into the views and the
 * five child bindings. Click, attach and detach events return through onClick, onViewAttached and
 * onViewDetached, which act on the current viewModel or on its parent EvleRelViewModel.
 */
package app.nordeno.android.databinding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.MutexStats;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.AttachCallback;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.generated.callback.DetachCallback;
import app.nordeno.android.viewmodels.evlerel.ActionUpTouchListener;
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;
import app.nordeno.android.viewmodels.evlerel.ScrollChangeListener;
import app.nordeno.android.viewmodels.evlerel.ScrollState;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Pair;

/**
 * The class is its own click, detach and attach handler: each callback object built in the
 * constructor carries a source id that tells the handler which event fired.
 */
public class EvleRelCardBinding extends ScrollToolbarBinding implements ClickListener.ClickHandler, DetachCallback.DetachHandler, AttachCallback.AttachHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The five includes are children of slot 1, the card layout, and fill slots 5 through 9;
        // the private constructor casts those same slots to SearchBaseBinding for itemOne to
        // itemFive, and the 11 above must match the slot count passed to mapBindings.
        sIncludes.setIncludes(1, 
            new String[] {"item_evlerel_card_side", "item_evlerel_card_side", "item_evlerel_card_side", "item_evlerel_card_side", "item_evlerel_card_side"},
            new int[] {5, 6, 7, 8, 9},
            new int[] {R.layout.item_evlerel_card_side,
                R.layout.item_evlerel_card_side,
                R.layout.item_evlerel_card_side,
                R.layout.item_evlerel_card_side,
                R.layout.item_evlerel_card_side});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.evlerel_card_space_start, 10);
    }
    // views
    @NonNull
    public final RelativeLayout cardLayout;
    @NonNull
    public final AppCompatTextView selectionLabel;
    // listeners
    @Nullable
    public final View.OnClickListener deleteClickListener;
    @Nullable
    public final View.OnClickListener restoreClickListener;
    @Nullable
    public final ViewBindingAdapter.OnViewDetachedFromWindow detachListener;
    @Nullable
    public final ViewBindingAdapter.OnViewAttachedToWindow attachListener;

    /**
     * mapBindings walks the inflated tree once and returns an 11-entry array of views and included
     * bindings, which the private constructor then hands out by index.
     */
    public EvleRelCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EvleRelCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local field ids, 0 to 7, that onFieldChange dispatches on;
        // slot 0 is the root HorizontalScrollView itself.
        super(bindingComponent, root, 8
            , (MaterialButton) bindings[3]
            , (AppCompatImageButton) bindings[4]
            , (SearchBaseBinding) bindings[5]
            , (SearchBaseBinding) bindings[6]
            , (SearchBaseBinding) bindings[7]
            , (SearchBaseBinding) bindings[8]
            , (SearchBaseBinding) bindings[9]
            , (HorizontalScrollView) bindings[0]
            , (Space) bindings[10]
            );
        this.backButton.setTag(null);
        this.menuButton.setTag(null);
        setContainedBinding(this.itemOne);
        setContainedBinding(this.itemTwo);
        setContainedBinding(this.itemThree);
        setContainedBinding(this.itemFour);
        setContainedBinding(this.itemFive);
        this.scrollView.setTag(null);
        this.cardLayout = (RelativeLayout) bindings[1];
        this.cardLayout.setTag(null);
        this.selectionLabel = (AppCompatTextView) bindings[2];
        this.selectionLabel.setTag(null);
        setRootTag(root);
        // listeners
        deleteClickListener = new ClickListener(this, 4);
        restoreClickListener = new ClickListener(this, 3);
        detachListener = new DetachCallback(this, 2);
        attachListener = new AttachCallback(this, 1);
        // Leaves mDirtyFlags at 0x200, so the first executeBindings runs every block, including
        // the one-time listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        itemOne.invalidateAll();
        itemTwo.invalidateAll();
        itemThree.invalidateAll();
        itemFour.invalidateAll();
        itemFive.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemOne.hasPendingBindings()) {
            return true;
        }
        if (itemTwo.hasPendingBindings()) {
            return true;
        }
        if (itemThree.hasPendingBindings()) {
            return true;
        }
        if (itemFour.hasPendingBindings()) {
            return true;
        }
        if (itemFive.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 3 is the id of the viewModel variable
            if (3 == variableId) {
                this.viewModel = (DeckCardViewModel) variable;
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                notifyPropertyChanged(3);
                super.requestRebind();
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSelectionMode((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeItemOne((SearchBaseBinding) object, fieldId);
            case 2 :
                return onChangeItemTwo((SearchBaseBinding) object, fieldId);
            case 3 :
                return onChangeViewModelEvleRelScrollPosition((ObservableField<Pair<Integer, Integer>>) object, fieldId);
            case 4 :
                return onChangeItemThree((SearchBaseBinding) object, fieldId);
            case 5 :
                return onChangeItemFour((SearchBaseBinding) object, fieldId);
            case 6 :
                return onChangeViewModelCardItems((ObservableArrayList<DeckCardSideViewModel>) object, fieldId);
            case 7 :
                return onChangeItemFive((SearchBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSelectionMode(ObservableField<Boolean> ViewModelIsSelectionMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The child bits 0x2, 0x4, 0x10, 0x20 and 0x80 are in no mask tested by executeBindings, so
     * setting one only makes hasPendingBindings report work.
     */
    private boolean onChangeItemOne(SearchBaseBinding ItemOne, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTwo(SearchBaseBinding ItemTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEvleRelScrollPosition(ObservableField<Pair<Integer, Integer>> ViewModelEvleRelScrollPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemThree(SearchBaseBinding ItemThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFour(SearchBaseBinding ItemFour, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCardItems(ObservableArrayList<DeckCardSideViewModel> ViewModelCardItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFive(SearchBaseBinding ItemFive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemOne.setLifecycleOwner(lifecycleOwner);
        itemTwo.setLifecycleOwner(lifecycleOwner);
        itemThree.setLifecycleOwner(lifecycleOwner);
        itemFour.setLifecycleOwner(lifecycleOwner);
        itemFive.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts null, so with no view model the blocks still run on 0x100 or 0x200
        // and hand null to the views and children, and updateRegistration with null drops the
        // listener on the old observable.
        DeckCardViewModel viewModel = this.viewModel;
        ScrollState viewModelEvleRel = null;
        Pair<Integer, Integer> viewModelEvleRelScrollPositionGet = null;
        Boolean viewModelIsSelectionModeGet = null;
        DeckSideViewModel itemOneSearchViewModel = null;
        DeckSideViewModel itemTwoSearchViewModel = null;
        DeckSideViewModel itemThreeSearchViewModel = null;
        DeckSideViewModel itemFourSearchViewModel = null;
        DeckSideViewModel itemFiveSearchViewModel = null;
        DeckCardSideViewModel itemOneEditViewModel = null;
        DeckCardSideViewModel itemTwoEditViewModel = null;
        DeckCardSideViewModel itemThreeEditViewModel = null;
        DeckCardSideViewModel itemFourEditViewModel = null;
        DeckCardSideViewModel itemFiveEditViewModel = null;

        // Mask 0x301 means isSelectionMode changed, the view model was replaced, or everything was
        // invalidated; registering slot 0 makes a later set() on isSelectionMode come back as
        // onFieldChange(0, ...) and set 0x1.
        if ((dirtyFlags & 0x301L) != 0) {
            // read viewModel.isSelectionMode
            ObservableField<Boolean> viewModelIsSelectionMode = null;
        if (viewModel != null) {
            viewModelIsSelectionMode = viewModel.isSelectionMode();
        }
            updateRegistration(0, viewModelIsSelectionMode);
            if (viewModelIsSelectionMode != null) {
                // read viewModel.isSelectionMode.get()
                viewModelIsSelectionModeGet = viewModelIsSelectionMode.get();
            }
        }
        // Side infos are a plain List and are not registered, so they are re-read only on a new
        // view model or invalidateAll. getFromList returns null past the end: with three side
        // infos, itemFour and itemFive get a null search view model.
        if ((dirtyFlags & 0x300L) != 0) {
            // read viewModel.sideInfos
            List<DeckSideViewModel> viewModelSideInfos = null;
        if (viewModel != null) {
            viewModelSideInfos = viewModel.getSideInfos();
        }
            if (viewModelSideInfos != null) {
                itemTwoSearchViewModel = ViewDataBinding.getFromList(viewModelSideInfos, 1);
                itemFourSearchViewModel = ViewDataBinding.getFromList(viewModelSideInfos, 3);
                itemOneSearchViewModel = ViewDataBinding.getFromList(viewModelSideInfos, 0);
                itemFiveSearchViewModel = ViewDataBinding.getFromList(viewModelSideInfos, 4);
                itemThreeSearchViewModel = ViewDataBinding.getFromList(viewModelSideInfos, 2);
            }
        }
        // Runs on a new view model or when scrollPosition itself changes (0x8); evleRel is read
        // here for the scroll-sync block below.
        if ((dirtyFlags & 0x308L) != 0) {
            // read viewModel.evleRel
        if (viewModel != null) {
            viewModelEvleRel = viewModel.getEvleRel();
        }
            // read viewModel.evleRel.scrollPosition
            ObservableField<Pair<Integer, Integer>> viewModelEvleRelScrollPosition = null;
        if (viewModelEvleRel != null) {
            viewModelEvleRelScrollPosition = viewModelEvleRel.getScrollPosition();
        }
            // Slot 3 watches the scroll position itself, so a new Pair set on that field comes
            // back here through bit 0x8.
            updateRegistration(3, viewModelEvleRelScrollPosition);
            if (viewModelEvleRelScrollPosition != null) {
                // read viewModel.evleRel.scrollPosition.get()
                viewModelEvleRelScrollPositionGet = viewModelEvleRelScrollPosition.get();
            }
        }
        // Unlike side infos, cardItems is observed in slot 6, so adding or removing an entry sets
        // 0x40 and re-reads all five edit view models by index.
        if ((dirtyFlags & 0x340L) != 0) {
            // read viewModel.cardItems
            ObservableArrayList<DeckCardSideViewModel> viewModelCardItems = null;
        if (viewModel != null) {
            viewModelCardItems = viewModel.getCardItems();
        }
            updateRegistration(6, viewModelCardItems);
            if (viewModelCardItems != null) {
                itemTwoEditViewModel = ViewDataBinding.getFromList(viewModelCardItems, 1);
                itemFourEditViewModel = ViewDataBinding.getFromList(viewModelCardItems, 3);
                itemFiveEditViewModel = ViewDataBinding.getFromList(viewModelCardItems, 4);
                itemThreeEditViewModel = ViewDataBinding.getFromList(viewModelCardItems, 2);
                itemOneEditViewModel = ViewDataBinding.getFromList(viewModelCardItems, 0);
            }
        }
        // Listeners are attached only on invalidateAll, because the listener objects are final and
        // never change for this binding.
        if ((dirtyFlags & 0x200L) != 0) {
            this.backButton.setOnClickListener(restoreClickListener);
            this.menuButton.setOnClickListener(deleteClickListener);
            ViewBindingAdapter.setOnAttachStateChangeListener(this.scrollView, detachListener, attachListener);
        }
        // The same Boolean feeds all three adapters; with no view model or no field it is null.
        if ((dirtyFlags & 0x301L) != 0) {
            BindingAdapters.setVisible(this.backButton, viewModelIsSelectionModeGet, null, true, null, null);
            BindingAdapters.setVisibleInvert(this.menuButton, viewModelIsSelectionModeGet, null, null, null, null);
            BindingAdapters.setVisible(this.selectionLabel, viewModelIsSelectionModeGet, null, true, null, null);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.itemOne.setEditViewModel(itemOneEditViewModel);
            this.itemTwo.setEditViewModel(itemTwoEditViewModel);
            this.itemThree.setEditViewModel(itemThreeEditViewModel);
            this.itemFour.setEditViewModel(itemFourEditViewModel);
            this.itemFive.setEditViewModel(itemFiveEditViewModel);
        }
        // Each child gets its own side info by position 0 to 4, and all five share the same parent
        // view model.
        if ((dirtyFlags & 0x300L) != 0) {
            this.itemOne.setSearchViewModel(itemOneSearchViewModel);
            this.itemOne.setMainViewModel(viewModel);
            this.itemTwo.setSearchViewModel(itemTwoSearchViewModel);
            this.itemTwo.setMainViewModel(viewModel);
            this.itemThree.setSearchViewModel(itemThreeSearchViewModel);
            this.itemThree.setMainViewModel(viewModel);
            this.itemFour.setSearchViewModel(itemFourSearchViewModel);
            this.itemFour.setMainViewModel(viewModel);
            this.itemFive.setSearchViewModel(itemFiveSearchViewModel);
            this.itemFive.setMainViewModel(viewModel);
            // keep this row's horizontal scroll in sync with the shared scroll state
            HorizontalScrollView syncedScrollView = this.scrollView;
            // This block runs only on a new view model or invalidateAll, so the touch and scroll
            // listeners are installed once per view model and not on every scroll.
            if (viewModelEvleRel != null) {
                WeakReference<?> scrollViewReference = app.nordeno.android.infrastructure.WeakReferences.asReference(syncedScrollView);
                // View.setOnScrollChangeListener exists only from API level 23, so on older
                // devices neither the position restore here nor the listeners are applied.
                if (Build.VERSION.SDK_INT > 22) {
                    HorizontalScrollView view = (HorizontalScrollView) scrollViewReference.get();
                    if (view != null) {
                        // First is applied as X and second as Y; for example, Pair(240, 0) scrolls
                        // the row 240 pixels to the right and leaves Y at 0.
                        Pair<Integer, Integer> scrollPosition = viewModelEvleRel.getScrollPosition().get();
                        if (scrollPosition != null) {
                            view.setScrollX(scrollPosition.getFirst());
                            view.setScrollY(scrollPosition.getSecond());
                        }
                        // These replace any listeners set for a previous view model, since a view
                        // holds one touch listener and one scroll-change listener.
                        view.setOnTouchListener(new ActionUpTouchListener(viewModelEvleRel));
                        view.setOnScrollChangeListener(new ScrollChangeListener(viewModelEvleRel));
                    }
                }
            }
        }
        // Runs for each scroll-position change (0x8) as well as on a new view model, so a position
        // stored in the ScrollState reaches this row whenever it changes; unlike the block above,
        // it has no API level check.
        if ((dirtyFlags & 0x308L) != 0) {
            HorizontalScrollView positionedScrollView = this.scrollView;
            if (viewModelEvleRelScrollPositionGet != null) {
                positionedScrollView.setScrollX(viewModelEvleRelScrollPositionGet.getFirst());
                positionedScrollView.setScrollY(viewModelEvleRelScrollPositionGet.getSecond());
            }
        }
        // Children bind last, after receiving their view models above, so their own pass sees the
        // new values.
        executeBindingsOn(itemOne);
        executeBindingsOn(itemTwo);
        executeBindingsOn(itemThree);
        executeBindingsOn(itemFour);
        executeBindingsOn(itemFive);
    }
    // callback impls
    @Override
    public final void onViewAttached(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        DeckCardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setUserSeeingThisItem(true);
        }
    }
    @Override
    public final void onViewDetached(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        DeckCardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.setUserSeeingThisItem(false);
        }
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        DeckCardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (sourceId == 3) {
            // restore card
            if (viewModelJavaLangObjectNull) {
                AnalyticsLogger.INSTANCE.logEventValue("evlerel_card_restore", null);
                // Leaving selection mode sets bit 0x1 through the slot 0 registration, so the next
                // pass updates the back button, menu button and label.
                viewModel.isSelectionMode().set(Boolean.FALSE);
                // The parent is held weakly and may be gone; in that case the event is still
                // logged and the mode still changes, but no parent is told.
                EvleRelViewModel evleRelViewModel = viewModel.getViewModelRef().get();
                if (evleRelViewModel != null) {
                    evleRelViewModel.cardModified("restore card", viewModel);
                }
            }
        } else if (sourceId == 4) {
            // delete card
            if (viewModelJavaLangObjectNull) {
                AnalyticsLogger.INSTANCE.logEventValue("evlerel_card_delete", null);
                MutexStats mutexStats = MutexStats.INSTANCE;
                try {
                    // Both enter selection mode, so their saved sides are deleted; a new card is also
                    // taken out of the parent's list at once, an existing one can be restored.
                    boolean newCard = viewModel.isNewCard();
                    // A new card is removed from the parent's cards before cardModified runs, and
                    // onCleared is called only after the parent has been notified.
                    if (newCard) {
                        // a card that was never saved is removed right away
                        EvleRelViewModel evleRelViewModel = viewModel.getViewModelRef().get();
                        if (evleRelViewModel != null) {
                            evleRelViewModel.getCards().remove(viewModel);
                        }
                    }
                    viewModel.isSelectionMode().set(Boolean.TRUE);
                    EvleRelViewModel evleRelViewModel = viewModel.getViewModelRef().get();
                    if (evleRelViewModel != null) {
                        evleRelViewModel.cardModified("delete card", viewModel);
                    }
                    if (newCard) viewModel.onCleared();
                } catch (Throwable e) {
                    NordeNoApplication.Companion.log(e, "deleteCard_DeckCardViewModel", false);
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSelectionMode
        flag 1 (0x2L): itemOne
        flag 2 (0x4L): itemTwo
        flag 3 (0x8L): viewModel.evleRel.scrollPosition
        flag 4 (0x10L): itemThree
        flag 5 (0x20L): itemFour
        flag 6 (0x40L): viewModel.cardItems
        flag 7 (0x80L): itemFive
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): invalidateAll
      flag mapping end*/
}
