/*
 * Abstract binding base for a row with two kept text views, title and value, bound to a
 * DeckViewViewModel held in the @Bindable mSwitchItem field and passed in through the abstract
 * setSwitchItem.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class SwitchItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView valueView;
    @Bindable
    public DeckViewViewModel mSwitchItem;

    public SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView titleView
        , AppCompatTextView middleView
        , AppCompatTextView valueView
        , AppCompatTextView lastView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
    }
    public abstract void setSwitchItem(@Nullable DeckViewViewModel SwitchItem);
}
