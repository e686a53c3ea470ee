/*
 * Binds a card discussion loading layout that takes no values from a model. It maps a root
 * ConstraintLayout and a progress bar out of the inflated view and passes the progress bar to
 * ProgressBinding3. It also keeps a dirty-flag word so the binding framework can tell whether a
 * rebind is pending, and each rebind only clears that word.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.basic.R;
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

public class CardDiscussionLoadingBinding extends ProgressBinding3 {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The progress bar carries no binding tag, so it is found by id and placed in slot 1. Slot 0
    // is the tagged root layout.
    sViewsWithIds.put(R.id.carddiscussion_loading_progressBar, 1);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  // bit 0: viewModel, bit 1: full rebind
  public long mDirtyFlags = -1L;

  public CardDiscussionLoadingBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private CardDiscussionLoadingBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (ProgressBar) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 1 (value 2) is the full-rebind bit. hasPendingBindings reports true until
        // executeBindings clears it.
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      CardDiscussionCommentViewModel ViewModel = (CardDiscussionCommentViewModel) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields were passed to super and nothing is registered, so no field change ever
    // triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
