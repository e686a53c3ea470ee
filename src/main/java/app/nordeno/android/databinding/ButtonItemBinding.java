/*
 * Shows one button that, when tapped, starts a gallery-creation job on the bound view model's
 * coroutine scope. The constructor maps the root layout and the button, then calls invalidateAll,
 * and its full-rebind bit makes executeBindings attach the click listener. setVariable only stores
 * the model, and onClick reads it at tap time, so a model set later is used without re-wiring the
 * listener.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.generated.callback.ClickListener;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.viewmodel.BaseViewModel;
import app.galleries.deckhead.DeckHeadCreateJob;
import app.galleries.deckhead.DeckHeadGalleriesViewModel;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;

public class ButtonItemBinding extends SimpleItemBinding implements ClickListener.ClickHandler {

  /**
   * Bit 0x1 marks a newly set model and bit 0x2 a full rebind; the -1 set in the constructor is
   * overwritten by invalidateAll before any bind.
   */
  public long dirtyFlags;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final MaterialButton actionButton;

  @Nullable
  public final View.OnClickListener clickListener;

  public ButtonItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    // Two slots: index 0 receives the root layout and index 1 the button.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, null));
  }

  private ButtonItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] array) {
    super(bindingComponent, view, 0);
    dirtyFlags = -1;
    rootLayout = (RelativeLayout) array[0];
    rootLayout.setTag(null);
    actionButton = (MaterialButton) array[1];
    actionButton.setTag(null);
    setRootTag(view);
    // listeners
    clickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  // launches the create job on the view model's scope
  @Override
  public final void onClick(int id, View view) {
    app.common.base.FlowSource viewModel = mModel;
    if (viewModel != null) {
      // The job is handed the model only through a weak reference.
      WeakReference reference = app.nordeno.android.infrastructure.WeakReferences.asReference(viewModel);
      kotlinx.coroutines.CoroutineScope scope = viewModel.flow();
      // With no model or no scope, a tap does nothing.
      if (scope != null) {
        kotlin.coroutines.CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // The job runs on the default dispatcher with the application's exception handler added to
        // the context, so an exception thrown in the job goes to that handler.
        kotlinx.coroutines.BuildersKt.launch(scope, dispatcher.plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
            new DeckHeadCreateJob("bg-untitled", reference, view));
      }
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    // Only the full-rebind bit is tested; a new model sets 0x1 and needs no view update, because
    // onClick looks the model up when tapped.
    if ((dirtyFlags & 0x2L) != 0) {
      actionButton.setOnClickListener(clickListener);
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
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted; any other id returns false and changes nothing.
    if (3 == variableId) {
      mModel = (DeckHeadGalleriesViewModel) variable;
      synchronized(this) {
        dirtyFlags |= 0x1L;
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
