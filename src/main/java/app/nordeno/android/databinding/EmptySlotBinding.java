/*
 * Binds a DeckSelection view model to an empty-slot dialog layout, using a bitmask of stale inputs
 * that executeBindings consumes. setVariable and the three onChange handlers only set bits and ask
 * for a rebind. executeBindings takes a snapshot of the mask, clears it, and then re-reads and
 * re-registers just the observables whose bits are set: spacerVisible, the label and helpVisible.
 * It pushes those values into the spacer, the message view and the title view. Clicks on the
 * content area and on the two dialog buttons reach onClick through three ClickListener instances.
 * Depending on the source, onClick toggles the help flag or forwards the click to the
 * MainViewModel held by the view model.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.viewmodels.main.MainViewModel;

public class EmptySlotBinding extends DialogButtonsBinding implements app.nordeno.android.generated.callback.ClickListener.ClickHandler {

    /**
     * Each bit marks one input as stale: 0x1 spacerVisible, 0x2 the label text, 0x4 helpVisible,
     * 0x8 the viewModel variable and 0x10 a full rebind. The constructor's invalidateAll replaces
     * the initial -1 with 0x10.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightIcon;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener galleryClickListener;
    @Nullable
    public final android.view.View.OnClickListener helpClickListener;
    @Nullable
    public final android.view.View.OnClickListener createClickListener;

    /**
     * The layout has nine bound views, which mapBindings collects into an array in the order the
     * private constructor reads them: 0 root, 1 spacer, 2 content area, 3 message, 4 negative
     * button, 5 positive button, 6 title, 7 and 8 icons.
     */
    public EmptySlotBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private EmptySlotBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots and matches local field ids 0 to 2 in
        // onFieldChange. The four dialog views go up to DialogButtonsBinding from fixed array
        // positions.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Each bound view's tag is cleared once the view has been found. setRootTag below then
        // marks the root as belonging to this binding.
        this.positiveButton.setTag(null);
        this.negativeButton.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.spacer = (android.widget.Space) bindings[1];
        this.spacer.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.leftIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.leftIcon.setTag(null);
        this.rightIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.rightIcon.setTag(null);
        setRootTag(root);
        // listeners
        galleryClickListener = new app.nordeno.android.generated.callback.ClickListener(this, 3);
        // The second constructor argument is the source id that onClick switches on: 1 help, 2
        // create, 3 gallery.
        helpClickListener = new app.nordeno.android.generated.callback.ClickListener(this, 1);
        createClickListener = new app.nordeno.android.generated.callback.ClickListener(this, 2);
        // This sets only the full-rebind bit, so the first executeBindings attaches the listeners
        // and icon rotations as well as reading every observable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR loses nothing, because every mask in
                // executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a setVariable, field change or invalidateAll has not yet been
            // consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (3 == variableId) {
            this.viewModel = (app.nordeno.android.viewmodels.main.DeckSelection) variable;
            synchronized(this) {
                // Bit 0x8 is part of all three value masks (0x19, 0x1a, 0x1c), so a new view model
                // makes the next pass re-read and re-register every observable.
                mDirtyFlags |= 0x8L;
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
        // localFieldId is the slot that was passed to updateRegistration in executeBindings: 0
        // spacerVisible, 1 label, 2 helpVisible. Unknown slots return false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpacerVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelHelpVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSpacerVisible(androidx.databinding.ObservableBoolean ViewModelSpacerVisible, int fieldId) {
        // Only fieldId 0 marks the bit; any other fieldId returns false and leaves the mask alone.
        // The two handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageText(androidx.databinding.ObservableField<java.lang.String> ViewModelMessageText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHelpVisible(androidx.databinding.ObservableBoolean ViewModelHelpVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so a change that arrives during this pass
            // sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelSpacerVisibleObservable = null;
        boolean viewModelSpacerVisible = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessageTextObservable = null;
        java.lang.String viewModelMessageText = null;
        androidx.databinding.ObservableBoolean viewModelHelpVisibleObservable = null;
        boolean viewModelHelpVisible = false;
        // The view model is read once so the whole pass works from one instance. With a null view
        // model, every value keeps its default of false or null.
        app.nordeno.android.viewmodels.main.DeckSelection viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is full rebind 0x10, plus view model 0x8, plus spacerVisible 0x1. For example,
            // a spacerVisible change alone (0x1) enters here but skips the label and help blocks,
            // whose masks 0x1a and 0x1c lack 0x1.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.spacerVisible
                        viewModelSpacerVisibleObservable = viewModel.getSpacerVisible();
                    }
                    // Slot 0 is re-pointed at the current observable, even when that is null, so
                    // onFieldChange slot 0 follows whichever view model is bound now.
                    updateRegistration(0, viewModelSpacerVisibleObservable);
                    if (viewModelSpacerVisibleObservable != null) {
                        viewModelSpacerVisible = viewModelSpacerVisibleObservable.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageText
                        viewModelMessageTextObservable = viewModel.getLabel();
                    }
                    // Slot 1 tracks the observable returned by getLabel, which is what feeds
                    // messageView below.
                    updateRegistration(1, viewModelMessageTextObservable);
                    if (viewModelMessageTextObservable != null) {
                        viewModelMessageText = viewModelMessageTextObservable.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.helpVisible
                        viewModelHelpVisibleObservable = viewModel.getHelpVisible();
                    }
                    updateRegistration(2, viewModelHelpVisibleObservable);
                    if (viewModelHelpVisibleObservable != null) {
                        viewModelHelpVisible = viewModelHelpVisibleObservable.get();
                    }
            }
        }
        // The click listeners and icon rotations depend on nothing observable, so they are applied
        // only when the full-rebind bit is set.
        if ((dirtyFlags & 0x10L) != 0) {

            // The negative button, the content area and the positive button get source ids 2, 1
            // and 3 respectively.
            this.negativeButton.setOnClickListener(createClickListener);
            this.contentLayout.setOnClickListener(helpClickListener);
            // The two icons get equal and opposite angles.
            app.adapter.BindingAdapters.setMirroredRotation(this.leftIcon, -57f);
            app.adapter.BindingAdapters.setMirroredRotation(this.rightIcon, 57f);
            this.positiveButton.setOnClickListener(galleryClickListener);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Each apply block uses the same mask as the block that read its value, so values left
            // at their defaults by a skipped read are not written.
            app.adapter.BindingAdapters.setVisible(this.titleView, viewModelHelpVisible, null, null, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The label observable's current string, or null when it or the view model is missing,
            // becomes the message text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelMessageText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            app.adapter.BindingAdapters.setVisibleInvert(this.spacer, viewModelSpacerVisible, null, null, null, null);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.helpVisible
        androidx.databinding.ObservableBoolean viewModelHelpVisible = null;
        // viewModel.mainViewModelRef.get()
        MainViewModel mainViewModel = null;
        // viewModel
        app.nordeno.android.viewmodels.main.DeckSelection viewModel = this.viewModel;



        // sourceId is the id each ClickListener was built with. The view model is read once into a
        // local, and a null view model turns every case into a no-op.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    MutexStats mutexStats = MutexStats.INSTANCE;
                    try {
                        // Any Throwable from the logging or the toggle is caught and passed to
                        // NordeNoApplication's log with false, instead of escaping from the click.
                        AnalyticsLogger.INSTANCE.logEventValue("slot_help", null);
                        // toggle the help text
                        viewModelHelpVisible = viewModel.getHelpVisible();
                        // Flipping the observable reaches onChangeViewModelHelpVisible through the
                        // slot-2 registration. That sets 0x4, so titleView's visibility is
                        // rebound.
                        viewModelHelpVisible.set(!viewModelHelpVisible.get());
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickHelp_EmptySlotViewModel", false);
                    }
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The MainViewModel is fetched through a reference whose get() may return
                    // null, in which case the create click is dropped.
                    mainViewModel = (MainViewModel) viewModel.getViewModelRef().get();
                    if (mainViewModel != null) {
                        mainViewModel.onClickCreate(callbackArg_0, "slot_create");
                    }
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // This uses the same lookup and null handling as the create case, but calls
                    // onClickGallery.
                    mainViewModel = (MainViewModel) viewModel.getViewModelRef().get();
                    if (mainViewModel != null) {
                        mainViewModel.onClickGallery(callbackArg_0, "slot_gallery");
                    }
                }
                break;
            }
        }
    }
}
