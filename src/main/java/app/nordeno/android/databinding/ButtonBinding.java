/*
 * Abstract binding for a layout with one MaterialButton, exposed as actionButton, and a bindable
 * DeckSideViewModel field named state; it declares no setter for that field, so concrete bindings
 * supply their own.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;

public abstract class ButtonBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.button.MaterialButton actionButton;
    // variables
    @Bindable
    public DeckSideViewModel state;
    public ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }
}
