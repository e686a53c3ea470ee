/*
 * Holds a single ProgressBar and a bindable DraneVelSideViewModel for a concrete subclass to bind.
 * The constructor forwards the binding component, root and local field count to ViewDataBinding
 * and keeps the progress bar.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel;

public abstract class ProgressBinding2 extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  public DraneVelSideViewModel viewModel;

  public ProgressBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }
}
