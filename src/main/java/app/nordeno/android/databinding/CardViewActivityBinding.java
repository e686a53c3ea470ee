/*
 * Root binding for the card-view screen: it owns eight included panel bindings and two view stubs,
 * and fans a single CardViewViewModel out to all of them. setViewModel only marks a dirty bit.
 * executeBindings then hands the same model to each panel through that panel's own setter and
 * immediately runs each panel's pending bindings, followed by the bindings of any stub that has
 * been inflated. invalidateAll, hasPendingBindings and setLifecycleOwner likewise cascade to every
 * panel, so the panels act as one tree with this binding at the top.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.basic.R;

public class CardViewActivityBinding extends app.nordeno.android.databinding.StubsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0, the root RelativeLayout, contains eight includes; their names, binding slots 1
        // to 8 and layout ids are given as parallel arrays, so the three arrays must stay in the
        // same order.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"panel_cardview_backdrawings", "panel_cardview_placeholder", "panel_cardview_cards_front", "panel_cardview_cards_back_one", "panel_cardview_cards_back_two", "panel_cardview_cards_back_three", "panel_cardview_cards_back_four", "panel_cardview_buttons"},
            new int[] {1,2,3,4,5,6,7,8},
            new int[] {R.layout.panel_cardview_backdrawings,
            R.layout.panel_cardview_placeholder,
            R.layout.panel_cardview_cards_front,
            R.layout.panel_cardview_cards_back_one,
            R.layout.panel_cardview_cards_back_two,
            R.layout.panel_cardview_cards_back_three,
            R.layout.panel_cardview_cards_back_four,
            R.layout.panel_cardview_buttons});
        // Views found by id rather than by binding tag: the two stubs take slots 9 and 10, giving
        // the 11 slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardview_stub_tutorial, 9);
        sViewsWithIds.put(R.id.cardview_stub_levelup, 10);
    }

    /**
     * All bits set until the constructor's invalidateAll replaces it with 0x2; bit 0x1 means a new
     * view model was set.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final app.nordeno.android.databinding.CountersBinding backdropPanel;
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @Nullable
    public final app.nordeno.android.databinding.ButtonBarBindingBase placeholderPanel;
    @Nullable
    public final app.nordeno.android.databinding.TemplateItemBinding frontCardsPanel;
    @Nullable
    public final app.nordeno.android.databinding.CardBaseBinding backCardsOnePanel;
    @Nullable
    public final app.nordeno.android.databinding.CardContainerBinding backCardsTwoPanel;
    @Nullable
    public final app.nordeno.android.databinding.CardBinding backCardsThreePanel;
    @Nullable
    public final app.nordeno.android.databinding.CardLayoutBinding backCardsFourPanel;
    @Nullable
    public final app.nordeno.android.databinding.PlayerControlsBinding2 buttonsPanel;

    public CardViewActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CardViewActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first ViewStubProxy argument wraps slot 10 and the second wraps slot 9.
        super(bindingComponent, root, 0
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
        );
        // Links each stub proxy to this binding, so a binding inflated from the stub later is
        // attached to this one.
        this.firstStub.setContainingBinding(this);
        this.secondStub.setContainingBinding(this);
        this.backdropPanel = (app.nordeno.android.databinding.CountersBinding) bindings[1];
        setContainedBinding(this.backdropPanel);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.placeholderPanel = (app.nordeno.android.databinding.ButtonBarBindingBase) bindings[2];
        setContainedBinding(this.placeholderPanel);
        this.frontCardsPanel = (app.nordeno.android.databinding.TemplateItemBinding) bindings[3];
        setContainedBinding(this.frontCardsPanel);
        this.backCardsOnePanel = (app.nordeno.android.databinding.CardBaseBinding) bindings[4];
        setContainedBinding(this.backCardsOnePanel);
        this.backCardsTwoPanel = (app.nordeno.android.databinding.CardContainerBinding) bindings[5];
        setContainedBinding(this.backCardsTwoPanel);
        this.backCardsThreePanel = (app.nordeno.android.databinding.CardBinding) bindings[6];
        setContainedBinding(this.backCardsThreePanel);
        this.backCardsFourPanel = (app.nordeno.android.databinding.CardLayoutBinding) bindings[7];
        setContainedBinding(this.backCardsFourPanel);
        this.buttonsPanel = (app.nordeno.android.databinding.PlayerControlsBinding2) bindings[8];
        setContainedBinding(this.buttonsPanel);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The panels are invalidated too, so a full rebind of this screen also rebinds every
        // panel, not just the view-model hand-off.
        backdropPanel.invalidateAll();
        placeholderPanel.invalidateAll();
        frontCardsPanel.invalidateAll();
        backCardsOnePanel.invalidateAll();
        backCardsTwoPanel.invalidateAll();
        backCardsThreePanel.invalidateAll();
        backCardsFourPanel.invalidateAll();
        buttonsPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits first, then each panel in order, returning at the first
        // one that has work pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (backdropPanel.hasPendingBindings()) {
            return true;
        }
        if (placeholderPanel.hasPendingBindings()) {
            return true;
        }
        if (frontCardsPanel.hasPendingBindings()) {
            return true;
        }
        if (backCardsOnePanel.hasPendingBindings()) {
            return true;
        }
        if (backCardsTwoPanel.hasPendingBindings()) {
            return true;
        }
        if (backCardsThreePanel.hasPendingBindings()) {
            return true;
        }
        if (backCardsFourPanel.hasPendingBindings()) {
            return true;
        }
        if (buttonsPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((app.nordeno.android.viewmodels.cardview.CardViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to every panel because LiveData used in a panel's bindings is only observed
        // when that panel has a lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        backdropPanel.setLifecycleOwner(lifecycleOwner);
        placeholderPanel.setLifecycleOwner(lifecycleOwner);
        frontCardsPanel.setLifecycleOwner(lifecycleOwner);
        backCardsOnePanel.setLifecycleOwner(lifecycleOwner);
        backCardsTwoPanel.setLifecycleOwner(lifecycleOwner);
        backCardsThreePanel.setLifecycleOwner(lifecycleOwner);
        backCardsFourPanel.setLifecycleOwner(lifecycleOwner);
        buttonsPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observed field exists here and
        // there is never a change to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel = this.viewModel;
        // Mask 0x3 covers both a new view model and invalidateAll. Example: after setViewModel(vm)
        // the snapshot is 0x1, so vm goes to all eight panels; each setter marks its panel dirty,
        // and the executeBindingsOn calls below then bind it in this same pass.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backdropPanel.setViewModel(viewModel);
            this.placeholderPanel.setViewModel(viewModel);
            this.frontCardsPanel.setTemplateViewModel(viewModel);
            this.backCardsOnePanel.setViewModel(viewModel);
            // Setter names differ by panel type, but all eight receive the same object, which may
            // be null.
            this.backCardsTwoPanel.setCardItem(viewModel);
            this.backCardsThreePanel.setCard(viewModel);
            this.backCardsFourPanel.setViewModel(viewModel);
            this.buttonsPanel.setCardInfo(viewModel);
        }
        // Runs each panel's pending bindings now rather than on a later frame, so the panels and
        // this screen update together.
        executeBindingsOn(backdropPanel);
        executeBindingsOn(placeholderPanel);
        executeBindingsOn(frontCardsPanel);
        executeBindingsOn(backCardsOnePanel);
        executeBindingsOn(backCardsTwoPanel);
        executeBindingsOn(backCardsThreePanel);
        executeBindingsOn(backCardsFourPanel);
        executeBindingsOn(buttonsPanel);
        // A stub's binding exists only after that stub has been inflated, so each is bound only
        // when getBinding returns one.
        if (this.firstStub.getBinding() != null) {
            executeBindingsOn(this.firstStub.getBinding());
        }
        if (this.secondStub.getBinding() != null) {
            executeBindingsOn(this.secondStub.getBinding());
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
