/*
 * Connects a search bar layout to a CardDiscussionCommentViewModel. The edit field shows the
 * model's content field and writes typed text back into it, the result text shows the placeholder
 * name, and taps and the keyboard action call into the model. setVariable, the field callbacks and
 * invalidateAll record changes as bits in dirtyFlags. executeBindings consumes those bits in one
 * pass: it re-reads the model, re-registers both observed fields and updates only the affected
 * views. Events reach onClick and onAction through listeners tagged with source ids.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.nordeno.android.generated.callback.ActionListener;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.ui.listeners.EditorActionListener;

import kotlin.jvm.functions.Function0;

public class SearchBarBindingImpl extends SearchBarBinding  implements ClickListener.ClickHandler, ActionListener.ActionHandler {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // variables
    @Nullable
    public final android.view.View.OnClickListener clearClickListener;
    /**
     * Wrapped in an EditorActionListener for the edit field, this handler forwards the keyboard
     * action to onAction with source id 3.
     */
    @Nullable
    public final Function0 editorActionHandler;
    /**
     * Source id 4, attached to backButton, so a tap reaches onClick case 4 and calls onClickSend
     * with the tapped view.
     */
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    /**
     * Source id 2, attached to hintLabel, so a tap reaches onClick case 2 and calls
     * showPublicHint.
     */
    @Nullable
    public final android.view.View.OnClickListener subtitleClickListener;

    // long field to indicate when bindings are dirty
    public long dirtyFlags = -1;

    /**
     * Inflation entry point: mapBindings collects the layout's six views into an array with
     * indices 0 to 5, which the private constructor unpacks.
     */
    public SearchBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private SearchBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields watched: the placeholder name in registration
        // slot 0 and the content field in slot 1. The casts map array slots 5, 4, 1, 3 and 2 onto
        // the base class's view parameters.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            );
        // Each view's tag is cleared once mapBindings has found the view, so the tags used for
        // that lookup do not stay on the views.
        this.backButton.setTag(null);
        this.searchInput.setTag(null);
        this.resultText.setTag(null);
        this.hintLabel.setTag(null);
        this.clearButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can later be recovered from the
        // view.
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 4);
        // Each listener carries the source id that onClick or onAction switches on: 1 for
        // clearButton, 2 for hintLabel, 3 for the editor action and 4 for backButton. These ids
        // must match the switch cases below.
        subtitleClickListener = new ClickListener(this, 2);
        editorActionHandler = new ActionListener(this, 3);
        clearClickListener = new ClickListener(this, 1);
        // Schedules the first full binding pass. The listeners must exist before this call,
        // because that pass attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, yet it reaches every update. Masks 0xd and 0xe in
                // executeBindings both include 0x8, so a full pass recomputes both fields and also
                // attaches the listeners.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet been applied by executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the generated id of the viewModel variable; any other id returns false and changes
        // nothing.
        if (3 == variableId) {
            this.viewModel = (app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel) variable;
            synchronized(this) {
                // Bit 0x4 marks the model itself as changed. Because 0xd and 0xe both contain it,
                // the next pass re-reads and re-registers both fields of the new model.
                dirtyFlags |= 0x4L;
            }
            // Notifies observers of this binding that the viewModel property changed, then asks
            // the base class for a rebind.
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
        // localFieldId is the registration slot passed to updateRegistration: 0 for the
        // placeholder name and 1 for the content field. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPlaceholderName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelContentField((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlaceholderName(androidx.databinding.ObservableField<java.lang.String> ViewModelPlaceholderName, int fieldId) {
        // Only fieldId 0 sets a bit. A true return is what makes the base class request a rebind,
        // so other field ids trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelContentField(androidx.databinding.ObservableField<java.lang.String> ViewModelContentField, int fieldId) {
        // The same rule applies to the content field, which sets bit 0x2. That bit refreshes only
        // the edit field, because 0x2 falls inside mask 0xe but not inside 0xd.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPlaceholderNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPlaceholderName = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelContentField = null;
        // The model is read into a local once, so the whole pass uses the same object even if
        // setVariable replaces it meanwhile.
        app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = this.viewModel;
        java.lang.String viewModelContentFieldGet = null;

        // 0xf covers all four bits, so this block runs whenever any value might need recomputing.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is the placeholder bit 0x1, the model bit 0x4 and the full-pass bit 0x8.
            // For example, flags of 0x2 give 0x2 & 0xd = 0, so this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.placeholderName
                        viewModelPlaceholderName = viewModel.getPlaceholderName();
                    }
                    // Moves the slot 0 observation to the current field object so its later
                    // changes reach onFieldChange. With a null model the argument is null and the
                    // slot observes nothing.
                    updateRegistration(0, viewModelPlaceholderName);


                    // A null model or a null field leaves the text null for the setText call
                    // below.
                    if (viewModelPlaceholderName != null) {
                        // read viewModel.placeholderName.get()
                        viewModelPlaceholderNameGet = viewModelPlaceholderName.get();
                    }
            }
            // Mask 0xe is the content bit 0x2 plus bits 0x4 and 0x8. The edit field's value is
            // therefore recomputed only when the content field or the model changed, or on a full
            // pass.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.contentField
                        viewModelContentField = viewModel.getContentField();
                    }
                    updateRegistration(1, viewModelContentField);


                    if (viewModelContentField != null) {
                        // read viewModel.contentField.get()
                        viewModelContentFieldGet = viewModelContentField.get();
                    }
            }
        }
        // Listeners and the text watcher are attached only on a full pass, so ordinary rebinds do
        // not replace them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.backButton.setOnClickListener(clickListener);
            // A new EditorActionListener is built around editorActionHandler on each full pass,
            // and the keyboard action then arrives at onAction with id 3.
            this.searchInput.setOnEditorActionListener(new EditorActionListener(editorActionHandler));
            // Installs searchTextListener as the inverse-binding hook, so each text change in the
            // edit field is written back into the model's content field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, searchTextListener);
            this.hintLabel.setOnClickListener(subtitleClickListener);
            this.clearButton.setOnClickListener(clearClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // After typing, the write-back sets bit 0x2 and this line re-applies the same text.
            // The adapter's setText leaves the view alone when the text is unchanged, which stops
            // the round trip from looping.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, viewModelContentFieldGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The placeholder name goes to resultText, not to the edit field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultText, viewModelPlaceholderNameGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each ClickListener was built with. Id 3 never arrives here, because
        // it belongs to the editor action.
        switch(sourceId) {
            // A clearButton tap calls showPublicHint, the same action as a hintLabel tap in case
            // 2.
            case 1: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // A tap while no model is set does nothing; the same check guards cases 2 and 4.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showPublicHint();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.showPublicHint();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel
                app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // The back button passes the tapped view, whereas the editor action in
                    // onAction passes null.
                    viewModel.onClickSend(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * The search field's editor action (id 3) sends the comment, as the send button does.
     */
    @Override
    public final void onAction(int sourceId) {
        app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = this.viewModel;
        if (sourceId == 3 && viewModel != null) {
            viewModel.onClickSend(null);
        }
    }
    /**
     * As a field initializer, this listener exists before the constructor body calls
     * invalidateAll, so the first full pass can hand it to setTextWatcher.
     */
    public androidx.databinding.InverseBindingListener searchTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.contentField
            //         is viewModel.contentField.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchInput);
            // localize variables for thread safety
            // viewModel.contentField
            androidx.databinding.ObservableField<java.lang.String> viewModelContentField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel viewModel = SearchBarBindingImpl.this.viewModel;
            // viewModel.contentField != null
            boolean viewModelContentFieldJavaLangObjectNull = false;



            // The typed text is dropped when there is no model or no content field to receive it.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelContentField = viewModel.getContentField();

                viewModelContentFieldJavaLangObjectNull = (viewModelContentField) != (null);
                if (viewModelContentFieldJavaLangObjectNull) {




                    // Writing the field fires its change callback, which sets bit 0x2 and requests
                    // a pass that re-applies the text to the edit field.
                    viewModelContentField.set(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.placeholderName
        flag 1 (0x2L): viewModel.contentField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
