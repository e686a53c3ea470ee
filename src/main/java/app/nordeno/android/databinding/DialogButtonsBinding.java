/*
 * Gives typed access to a dialog's title, message and two buttons for data binding, with a
 * bindable DeckSelection view model. The constructor stores the view references it is handed once
 * the base class set-up has run.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.main.DeckSelection;

public abstract class DialogButtonsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView messageView;

  /**
   * Not final and not null-annotated, so it stays null until a model is assigned.
   */
  @Bindable
  public DeckSelection viewModel;

  public DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton positiveButton, MaterialButton negativeButton, AppCompatTextView titleView,
      AppCompatTextView messageView) {
    // The base constructor runs first and records the binding component, root view and number of
    // observed local fields before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleView = titleView;
    this.messageView = messageView;
  }
}
