/*
 * Binds the feature request screen's views to a FeatureRequestViewModel. A text input stays in
 * sync both ways with the view model's votesLive, a RecyclerView is fed from its features list,
 * and the add button's click submits the selected feature. Setting the view model, or a change in
 * either observed field, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views the bits cover. Typed
 * edits travel back through inverseTextListener and clicks run through onClick; both read the
 * viewModel field at the moment they fire.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelKt;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.MessageDisplay;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.adapter.AppHelper;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.nordeno.android.generated.callback.ClickListener;
import app.featurerequest.viewmodel.FeatureRequestViewModel;
import app.featurerequest.viewmodel.VoteLaunchJob;

import kotlinx.coroutines.GlobalScope;

public class FeatureRequestBinding extends ListScreenBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        // Slot 4 of the bindings array is filled by looking up this view id, and the private
        // constructor casts that slot to the Toolbar it passes to the superclass.
        viewIdMap.put(R.id.featurerequest_toolbar, 4);
    }
    // views
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText titleInput;
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener saveClickListener;
    /**
     * Fires when titleInput's text changes and writes the current text into viewModel.votesLive.
     * It does nothing if either the view model or that LiveData is null. The write makes votesLive
     * notify its observers, and through the slot 0 registration made in executeBindings this sets
     * bit 0x1 again.
     */
    public InverseBindingListener inverseTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.votesLive.getValue()
            //         is viewModel.votesLive.setValue((java.lang.String) androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleInput))
            String txtString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleInput);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.votesLive != null
            boolean viewModelVotesLiveJavaLangObjectNull = false;
            // viewModel.votesLive
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVotesLive = null;
            // viewModel
            FeatureRequestViewModel viewModel = FeatureRequestBinding.this.viewModel;



            // this.viewModel was read into a local once, so a setListViewModel call during this check
            // cannot swap it between the null test and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelVotesLive = viewModel.getVotesLive();

                viewModelVotesLiveJavaLangObjectNull = (viewModelVotesLive) != (null);
                if (viewModelVotesLiveJavaLangObjectNull) {




                    viewModelVotesLive.setValue(((java.lang.String) (txtString)));
                }
            }
        }
    };
    // state
    public long mDirtyFlags = -1;
    
    /**
     * mapBindings walks root and returns a 5-slot array holding the views this binding needs; the
     * private constructor then casts each slot to its view type.
     */
    public FeatureRequestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }
    
    private FeatureRequestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 matches the two observed fields registered in executeBindings: slot
        // 0 for votesLive and slot 1 for features. The casts must follow the array layout: 3 add
        // button, 1 recycler, 4 toolbar, 0 root, 2 title input.
        super(bindingComponent, root, 2
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
        );
        this.addButton.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleInput = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.titleInput.setTag(null);
        // Associates this binding with the root view so the binding can be looked up from that
        // view.
        setRootTag(root);
        // listeners
        saveClickListener = new ClickListener(this, 1);
        // Starts from the full-invalidate bit, so the first executeBindings reads both fields and
        // also attaches the click listener and text watcher, which only that bit triggers.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 instead of ORing it in, because 0x8 alone already satisfies
     * every mask tested in executeBindings (0xf, 0xd, 0xe and 0x8).
     */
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only variable id 3 is accepted, and it is routed to setListViewModel; any other id returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setListViewModel((FeatureRequestViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 lies in both masks 0xd and 0xe, so a new view model rereads both the text and the
     * list. It also moves both observer registrations to the new instance's fields.
     */
    @Override
    public void setListViewModel(@Nullable FeatureRequestViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration or updateRegistration: 0 for
     * votesLive, 1 for features. Returning true asks for a rebind, and an unknown slot returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVotesLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelFeatures((androidx.databinding.ObservableArrayList<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1; any other field id returns false and leaves no rebind pending.
     */
    private boolean onChangeViewModelVotesLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVotesLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the features list on bit 0x2. 0x2 falls only in mask 0xe, so a list change
     * reruns the RecyclerView binding without touching the text.
     */
    private boolean onChangeViewModelFeatures(androidx.databinding.ObservableArrayList<java.lang.String> ViewModelFeatures, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are taken and cleared in one synchronized step, so changes arriving during the update
     * set fresh bits for the next pass instead of being lost. Bits: 0x1 votesLive changed, 0x2
     * features changed, 0x4 view model replaced, 0x8 full invalidate. Example: flags 0x1 match 0xd
     * but not 0xe, so only the title text is read and set; flags 0x4 match both.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelVotesLiveGetValue = null;
        androidx.databinding.ObservableArrayList<app.featurerequest.viewmodel.FeatureItem> viewModelFeatures = null;
        FeatureRequestViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVotesLive = null;

        if ((dirtyFlags & 0xfL) != 0) {



                if ((dirtyFlags & 0xdL) != 0) {

                        // read viewModel != null ? viewModel.votesLive : null
                        viewModelVotesLive = (viewModel != null) ? viewModel.getVotesLive() : null;
                        // Re-registering slot 0 moves the observer to the current LiveData, or
                        // drops it when the view model or its votesLive is null; in that case the
                        // text stays null.
                        updateLiveDataRegistration(0, viewModelVotesLive);


                        if (viewModelVotesLive != null) {
                            // read viewModel.votesLive.getValue()
                            viewModelVotesLiveGetValue = viewModelVotesLive.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {

                        // read viewModel != null ? viewModel.features : null
                        viewModelFeatures = (viewModel != null) ? viewModel.getFeatures() : null;
                        // Slot 1 is handled the same way for the features list; a null list
                        // unregisters the slot and is passed on as null.
                        updateRegistration(1, viewModelFeatures);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // saveClickListener is the single instance built in the constructor, so setting it
            // again on a later full invalidate leaves the same listener in place.
            this.addButton.setOnClickListener(saveClickListener);
            // The watcher is attached only on a full invalidate, because its listener reads
            // viewModel at change time and never needs rebinding.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseTextListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            BindingAdapters.setRecyclerViewData(this.recyclerView, viewModelFeatures, null, null, null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // viewModelVotesLiveGetValue stays null when the view model, its LiveData or its value
            // is null, so the input receives null text in those cases.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleInput, viewModelVotesLiveGetValue);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        FeatureRequestViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // callbackArg_0 is not examined, because the only ClickListener made here uses id 1, so
        // every call is the add button's click. Without a view model the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            try {
                // Disabling the view for 2000 ms and logging the event both come before the
                // selection check, so they run on every click, whether a feature is chosen or not.
                AppHelper.disableForAWhile(ViewModelKt.getViewModelScope(viewModel), view, 2000L);
                AnalyticsLogger.INSTANCE.logEventValue("featreq_save", null);
                String selectedFeature = viewModel.getSelectedFeature();
                // nothing chosen: ask the user to pick one instead of saving
                if (selectedFeature == null || kotlin.text.StringsKt.isBlank(selectedFeature)) {
                    MessageDisplay.INSTANCE.toastResource(R.string.featurerequest_chooseone, true);
                } else {
                    // The vote runs in GlobalScope on the Default dispatcher, so it is not
                    // cancelled with the view model's scope. Exceptions inside it go to the
                    // application exception handler added to the context, not to the catch below,
                    // which only covers the synchronous steps.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (s, c) -> new VoteLaunchJob("bg-global(30)-untitled", 30, selectedFeature, viewModel, view).execute(c));
                }
            } catch (Throwable e) {
                // Any failure in those synchronous steps is logged under this tag with false as
                // the last argument, and the click then ends.
                NordeNoApplication.Companion.log(e, "onClickSave_FeatureRequestViewModel", false);
            }
        }
    }
}
