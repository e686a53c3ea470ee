/*
 * Holds the label and divider views of a text list item, with a bindable
 * AlgorithmChooserViewModel. The constructor passes the binding component, root and
 * observable-slot count to ViewDataBinding, and keeps the label and divider for concrete
 * subclasses to bind.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.AlgorithmChooserViewModel;

public abstract class ItemTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final View divider;

  @Bindable
  public AlgorithmChooserViewModel viewModel;

  public ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView label, View divider, AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.divider = divider;
  }
}
