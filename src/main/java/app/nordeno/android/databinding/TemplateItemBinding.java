/*
 * Abstract holder for a card item layout. It keeps the two buttons, the template view, the menu
 * and close buttons, the loading indicator and the container layout. Binding the CardViewViewModel
 * is left to subclasses through setTemplateViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public abstract class TemplateItemBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;
    @NonNull
    public final app.nordeno.android.infrastructure.billingspec.view.TemplateView templateView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton menuButton;
    @NonNull
    public final android.widget.ProgressBar loadingIndicator;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton closeButton;
    @NonNull
    public final android.widget.RelativeLayout containerLayout;
    /**
     * Public bindable field for the card's view model; no getter is declared here, and subclasses
     * assign it from setTemplateViewModel.
     */
    @Bindable
    public CardViewViewModel mTemplateViewModel;

    /**
     * The cardView argument is accepted but not stored. Arguments are positional: primaryButton
     * and secondaryButton share a type, as do closeButton and menuButton, so passing them in the
     * wrong order would compile and swap those fields.
     */
    public TemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton primaryButton
        , com.google.android.material.button.MaterialButton secondaryButton
        , app.nordeno.android.infrastructure.billingspec.view.TemplateView templateView
        , android.widget.RelativeLayout containerLayout
        , androidx.cardview.widget.CardView cardView
        , androidx.appcompat.widget.AppCompatImageButton closeButton
        , android.widget.ProgressBar loadingIndicator
        , androidx.appcompat.widget.AppCompatImageButton menuButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.templateView = templateView;
        this.containerLayout = containerLayout;
        this.closeButton = closeButton;
        this.loadingIndicator = loadingIndicator;
        this.menuButton = menuButton;
    }
    public abstract void setTemplateViewModel(@Nullable CardViewViewModel viewModel);
}
