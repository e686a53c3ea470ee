/*
 * Holds the positive and negative Material buttons of a bound layout together with a
 * MainItemsState variable, and leaves the state setter to subclasses. A subclass constructor
 * passes in the buttons it found, and the ViewDataBinding superclass receives the binding
 * component, the root view and the number of observed fields.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.MainItemsState;

public abstract class ButtonsBindingBase extends ViewDataBinding  {

    // views
    @NonNull
    public final com.google.android.material.button.MaterialButton positiveButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton negativeButton;

    // variables
    @Bindable
    public MainItemsState mState;

    public ButtonsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton positiveButton
        , com.google.android.material.button.MaterialButton negativeButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    /**
     * Subclasses must implement this, and null is accepted as the state.
     */
    public abstract void setState(@Nullable MainItemsState State);

}
