/*
 * Holds the value text, progress bar and label of a summary row, plus a bindable
 * SummaryItemViewModel. The constructor forwards the binding component, root and observable-slot
 * count to ViewDataBinding, then stores the three views. Concrete subclasses fill them from the
 * view model when they bind.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.SummaryItemViewModel;

public abstract class TitleProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView valueText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView label;

  @Bindable
  public SummaryItemViewModel viewModel;

  public TitleProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView valueText, ProgressBar progressBar, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText = valueText;
    this.progressBar = progressBar;
    this.label = label;
  }
}
