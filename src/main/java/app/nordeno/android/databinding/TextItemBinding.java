/*
 * Declares the binding for a single text row that exposes its AppCompatTextView. It also carries a
 * CardDiscussionCommentViewModel for that row.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

public abstract class TextItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  /**
   * Holds the comment view model for this row and has no setter in this class.
   */
  @Bindable
  public CardDiscussionCommentViewModel mTextModel;

  public TextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
