/*
 * Keeps references to a deck card's views (the card, its label and a spacer) and the card view
 * model bound to them. Subclasses supply the views through the constructor.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel;

public abstract class CardBindingBase extends ViewDataBinding {

    @NonNull
    public final CardView card;
    @NonNull
    public final AppCompatTextView label;
    @NonNull
    public final Space spacer;
    /**
     * Marked bindable so that replacing the model can be announced as a property change; nothing
     * in this class assigns it.
     */
    @Bindable
    public DeckViewCardViewModel mViewModel;

    public CardBindingBase(Object _bindingComponent, View _root, int _localFieldCount, CardView card,
                              AppCompatTextView label, Space spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.label = label;
        this.spacer = spacer;
    }
}
