/*
 * Declares a layout binding that carries only a MainMessagesViewState variable and no view
 * references; the subclass implements setDetail to store it.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.MainMessagesViewState;

/**
 * Exposes no views, only the MainMessagesViewState variable set through setDetail.
 */
public abstract class DetailBinding extends ViewDataBinding {
  /**
   * Holds the state last given to setDetail, which may be null.
   */
  @Bindable
  public MainMessagesViewState mDetail;

  public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDetail(@Nullable MainMessagesViewState detail);
}
