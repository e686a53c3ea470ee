/*
 * Abstract base for the main screen binding that holds a bindable MainViewModel and requires
 * subclasses to implement setMainViewModel. MainBinding extends it and passes the sign-in button
 * as the constructor's last argument.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.MainViewModel;

import com.google.android.gms.common.SignInButton;

public abstract class AbstractMainBinding extends ViewDataBinding {
  @Bindable
  public MainViewModel mMainViewModel;

  public AbstractMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SignInButton mainLogin) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

}
