/*
 * Holds the views of a card layout for data binding, keeping the content layout as a field and
 * exposing a CardViewViewModel as the bindable card item.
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

public abstract class CardContainerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Nullable model for the card; it can stay null until a concrete binding assigns it.
   */
  @Bindable
  public CardViewViewModel cardItem;

  public CardContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView frontCard, CardView backCard, RelativeLayout contentLayout, Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
  }

  /**
   * Abstract, so each concrete binding decides how a new or null model reaches the views.
   */
  public abstract void setCardItem(@Nullable CardViewViewModel cardItem);
}
