/*
 * Declares a layout binding with no view fields, carrying only a DeckHeadGalleriesViewModel
 * variable for the layout's expressions.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.galleries.deckhead.DeckHeadGalleriesViewModel;

public abstract class SimpleItemBinding extends ViewDataBinding {
  @Bindable
  public DeckHeadGalleriesViewModel mModel;

  public SimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
