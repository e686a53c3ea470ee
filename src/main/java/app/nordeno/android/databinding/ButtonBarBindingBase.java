/*
 * Holds the views of a button bar (an action button, a message text and the bar layout) together
 * with the card view model they show. Subclasses pass in the views they have already located and
 * implement setViewModel to store a model and refresh those views.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public abstract class ButtonBarBindingBase extends ViewDataBinding {

    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final AppCompatTextView messageText;
    @NonNull
    public final LinearLayoutCompat buttonBar;
    @Bindable
    public CardViewViewModel mViewModel;

    /**
     * The three views are final and fixed here, while mViewModel stays public and mutable so a
     * later setViewModel call can swap the model without rebuilding the binding.
     */
    public ButtonBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton actionButton,
                                   AppCompatTextView messageText, LinearLayoutCompat buttonBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.messageText = messageText;
        this.buttonBar = buttonBar;
    }

    public abstract void setViewModel(@Nullable CardViewViewModel viewModel);
}
