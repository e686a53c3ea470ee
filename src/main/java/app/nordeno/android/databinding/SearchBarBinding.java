/*
 * Declares the typed view references of a search bar layout, back and clear buttons, an edit
 * field, a result text and a hint label, bound to a CardDiscussionCommentViewModel.
 * SearchBarBindingImpl supplies these views from its binding array and wires their listeners and
 * text bindings.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

public abstract class SearchBarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final AppCompatEditText searchInput;
    @NonNull
    public final AppCompatTextView resultText;
    @NonNull
    public final TextView hintLabel;
    @NonNull
    public final AppCompatImageButton clearButton;
    /**
     * No typed setter is declared here, so the model is assigned through setVariable with id 3 in
     * SearchBarBindingImpl and stays null until then.
     */
    @Bindable
    public CardDiscussionCommentViewModel viewModel;

    public SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatImageButton backButton, AppCompatEditText searchInput,
        AppCompatTextView resultText, TextView hintLabel, AppCompatImageButton clearButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.searchInput = searchInput;
        this.resultText = resultText;
        this.hintLabel = hintLabel;
        this.clearButton = clearButton;
    }
}
