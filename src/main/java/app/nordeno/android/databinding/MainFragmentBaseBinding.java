/*
 * Holds the view references and the bindable view model for the main fragment layout; a concrete
 * subclass passes the views through the constructor and implements setViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.viewmodels.main.MainViewModel;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

@SuppressWarnings("unchecked")
public abstract class MainFragmentBaseBinding extends ViewDataBinding {
  @SuppressWarnings("unused")
  @NonNull
  public final CoordinatorLayout root;

  @SuppressWarnings("unused")
  @NonNull
  public final ExtendedFloatingActionButton fab;

  @SuppressWarnings("unused")
  @NonNull
  public final LinearLayout messageLayout;

  @SuppressWarnings("unused")
  @NonNull
  public final ViewStubProxy statusStub;

  @SuppressWarnings("unused")
  @NonNull
  public final RecyclerView startList;

  @SuppressWarnings("unused")
  @NonNull
  public final RecyclerView endList;

  /**
   * Null until setViewModel assigns it; the subclass's click handlers and binding passes read it
   * from here.
   */
  @Bindable
  public MainViewModel viewModel;

  /**
   * Passes the binding component, root and observable slot count to ViewDataBinding, then stores
   * the root, FAB, message layout, status stub and the two lists as final fields.
   */
  public MainFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout root, ExtendedFloatingActionButton fab, LinearLayout messageLayout,
      ViewStubProxy statusStub, RecyclerView startList, RecyclerView endList,
      NestedScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.fab = fab;
    this.messageLayout = messageLayout;
    this.statusStub = statusStub;
    this.startList = startList;
    this.endList = endList;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
