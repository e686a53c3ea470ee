/*
 * Holds a @Bindable DeckViewViewModel on top of ViewDataBinding and requires subclasses to
 * implement setModel, which ListBinding2 does by storing the model and scheduling a rebind.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class ModelBindingBase extends ViewDataBinding  {

    // variables
    @Bindable
    public DeckViewViewModel mModel;

    public ModelBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * null is accepted as the model.
     */
    public abstract void setModel(@Nullable DeckViewViewModel Model);

}
