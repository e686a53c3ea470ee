/*
 * Holds the views of a dialog layout together with a @Bindable DeckViewViewModel field named
 * mDialogModel: a progress bar, text views for the title, message, action and footer, two Material
 * buttons and a close button. The constructor stores the views it receives and passes the binding
 * component, the root and the observed-field count to ViewDataBinding. Nothing in this class reads
 * or assigns mDialogModel, so reading the model and writing the views happens in subclasses
 * through setDialogModel and the ViewDataBinding callbacks.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class DialogBindingBase extends ViewDataBinding  {

    // views
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView messageView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton closeButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView actionView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footerView;

    // variables
    @Bindable
    public DeckViewViewModel mDialogModel;

    public DialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        , androidx.appcompat.widget.AppCompatImageView firstIconView
        , androidx.appcompat.widget.AppCompatTextView titleView
        , com.google.android.material.button.MaterialButton primaryButton
        , com.google.android.material.button.MaterialButton secondaryButton
        , androidx.appcompat.widget.AppCompatImageView secondIconView
        , androidx.appcompat.widget.AppCompatTextView messageView
        , androidx.appcompat.widget.AppCompatImageButton closeButton
        , androidx.appcompat.widget.AppCompatImageView thirdIconView
        , androidx.appcompat.widget.AppCompatTextView actionView
        , androidx.appcompat.widget.AppCompatTextView footerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageView = messageView;
        this.closeButton = closeButton;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    /**
     * Subclasses must implement this, and null is accepted as the model.
     */
    public abstract void setDialogModel(@Nullable DeckViewViewModel DialogModel);

}
