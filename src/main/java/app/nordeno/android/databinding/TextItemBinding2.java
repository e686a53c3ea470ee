/*
 * Puts a comment view model's empty-text string into one text view and keeps it current.
 * setVariable stores the model, and onFieldChange watches its observable field through slot 0.
 * executeBindings reads the field and writes the text whenever any of the three dirty bits is set.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

public class TextItemBinding2 extends TextItemBinding {

  /**
   * Bit 0x1 means the empty-text field changed, 0x2 that a new model was set, and 0x4 a full
   * rebind.
   */
  public long dirtyFlags;

  @NonNull
  public final ConstraintLayout rootLayout;

  public TextItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
  }

  private TextItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] array) {
    // One observable slot; array slot 1 is the text view handed to the base class, and slot 0 is
    // the root layout.
    super(bindingComponent, view, 1, (AppCompatTextView) array[1]);
    dirtyFlags = -1;
    textView.setTag(null);
    rootLayout = (ConstraintLayout) array[0];
    rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    CardDiscussionCommentViewModel textModel = this.mTextModel;
    ObservableField<String> emptyTextField = null;
    String emptyTextString = null;

    // All three bits lead to the same work, because the one value shown depends on both the model
    // and its field. A null model leaves the field null, so slot 0 is registered with null and the
    // text is set to null.
    if ((dirtyFlags & 0x7L) != 0) {
      if(textModel != null) {
        emptyTextField = textModel.getEmptyText();
      }
      // Registering on every pass keeps slot 0 on the current model's field, so after the model
      // changes, only that field's updates mark bit 0x1.
      updateRegistration(0, emptyTextField);
      if(emptyTextField != null) {
        emptyTextString = emptyTextField.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.textView, emptyTextString);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
      return onChangeEmptyText((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeEmptyText(ObservableField<String> emptyText, int fieldId) {
    // Only field id 0 marks bit 0x1 and returns true; any other id leaves the flags as they are.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      mTextModel = (CardDiscussionCommentViewModel) variable;
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(3);
      super.requestRebind();
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
