/*
 * Abstract data-binding base for a card layout. The constructor passes the root view and the
 * observable count to ViewDataBinding and keeps the content RelativeLayout, and a subclass
 * implements setViewModel to store the card view model and schedule a rebind.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public abstract class CardLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * Marked Bindable so property listeners can be told when setViewModel replaces it.
     */
    @Bindable
    public CardViewViewModel viewModel;

    public CardLayoutBinding(Object obj, View view, int i2, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, RelativeLayout relativeLayout, Space space, Space space2) {
        super(obj, view, i2);
        this.contentLayout = relativeLayout;
    }

    public abstract void setViewModel(@Nullable CardViewViewModel cardViewViewModel);
}
