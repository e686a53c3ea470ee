/*
 * Abstract binding for a card layout built around a RelativeLayout root, with a bindable
 * CardViewViewModel field named card that concrete bindings update through setCard.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public abstract class CardBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    // variables
    @Bindable
    public CardViewViewModel card;
    /**
     * Of the six views passed in, rootLayout is the one stored on this class.
     */
    public CardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView backCPlaceHolder2
        , androidx.cardview.widget.CardView frontCPlaceHolder2
        , androidx.cardview.widget.CardView midCardPlaceHolder2
        , android.widget.RelativeLayout rootLayout
        , android.widget.Space triPlaceHolder
        , android.widget.Space triPlaceHolder2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    /**
     * Abstract; the concrete binding decides how a new CardViewViewModel is stored and rebound.
     */
    public abstract void setCard(@Nullable CardViewViewModel card);
}
