/*
 * Abstract data binding for an item layout whose bindable mItem holds a DeckViewViewModel.
 * Subclasses supply setItem, and the constructor forwards the binding component, root view and
 * observable slot count to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class AbstractItemBinding extends ViewDataBinding {
    @Bindable
    public DeckViewViewModel mItem;

    public AbstractItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               AppCompatTextView abstractItemText) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(@Nullable DeckViewViewModel item);
}
