/*
 * Abstract base for a list screen binding. It keeps the RecyclerView that the subclass constructor
 * passes in, holds a bindable DeckViewViewModel, and requires subclasses to implement
 * setListViewModel to assign that model.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class AbstractListBinding extends ViewDataBinding {
  @Bindable
  public DeckViewViewModel mListViewModel;

  @NonNull
  public final RecyclerView recyclerView;

  public AbstractListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setListViewModel(@Nullable DeckViewViewModel listViewModel);

}
