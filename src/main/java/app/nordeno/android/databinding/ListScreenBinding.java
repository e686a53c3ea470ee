/*
 * Binds a list screen with a RecyclerView and a floating add button to a FeatureRequestViewModel,
 * which subclasses attach through setListViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.featurerequest.viewmodel.FeatureRequestViewModel;

public abstract class ListScreenBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the current model; it may be null, since the setter accepts a nullable argument.
   */
  @Bindable
  public FeatureRequestViewModel viewModel;

  public ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton addButton, RecyclerView recyclerView, Toolbar toolbar) {
    // Sets up the base binding with the root view and local field count before the two kept views
    // are stored as final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.recyclerView = recyclerView;
  }

  /**
   * Nullable, so an implementation must handle clearing the model as well as replacing it.
   */
  public abstract void setListViewModel(@Nullable FeatureRequestViewModel viewModel);
}
