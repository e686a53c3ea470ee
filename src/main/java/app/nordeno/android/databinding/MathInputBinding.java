/*
 * Holds the views of a math input screen and exposes a DeckSideViewModel as the bindable item. The
 * views include back, clear and delete buttons, two check boxes, a text field, several labels and
 * a progress bar. The constructor hands the binding component, root and local field count to
 * ViewDataBinding, then stores each view reference it keeps as a final field. Every stored view
 * field is annotated non-null, so callers can use those views without null checks once the binding
 * exists.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.infrastructure.tools.NordeNoMathView;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;

public abstract class MathInputBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatImageButton clearButton;

  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final CheckBox solvedCheckBox;

  @NonNull
  public final AppCompatTextView hintView;

  @NonNull
  public final CheckBox enabledCheckBox;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not final and not null-annotated, so it can be empty until a model is assigned, unlike the
   * view fields, which are fixed at construction.
   */
  @Bindable
  public DeckSideViewModel item;

  public MathInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton backButton, LinearLayout container, NordeNoMathView mathText,
      AppCompatTextView titleView, AppCompatImageButton clearButton, AppCompatTextView labelView,
      CheckBox solvedCheckBox, AppCompatTextView hintView, AppCompatTextView placeholderText,
      CheckBox enabledCheckBox, ConstraintLayout rootLayout, AppCompatEditText inputField,
      AppCompatTextView statusText, AppCompatImageButton deleteButton, ProgressBar progressBar) {
    // Java requires the superclass constructor call to come before the field assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.container = container;
    this.titleView = titleView;
    this.clearButton = clearButton;
    this.labelView = labelView;
    this.solvedCheckBox = solvedCheckBox;
    this.hintView = hintView;
    this.enabledCheckBox = enabledCheckBox;
    this.rootLayout = rootLayout;
    this.inputField = inputField;
    this.deleteButton = deleteButton;
    this.progressBar = progressBar;
  }
}
