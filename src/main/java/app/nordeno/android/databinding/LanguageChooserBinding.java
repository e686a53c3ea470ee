/*
 * Binds a language chooser panel made of a loading layout and a RecyclerView of language items,
 * both driven by an EvleRelViewModel. The model's getInteractive() observable chooses between the
 * two views, and its getLanguageItems() list feeds the recycler. A change in either observable, or
 * a new model, sets bits in mDirtyFlags, and executeBindings re-reads only what those bits cover.
 * The dismiss button and loading text are passed to ViewModelBinding and get no values here.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.basic.R;
import app.adapter.BindingAdapters;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

import com.google.android.material.button.MaterialButton;

public class LanguageChooserBinding extends ViewModelBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These two views have no binding tag, so they are found by id into slots 3 and 4. Slots 0 to
    // 2 come from tags.
    sViewsWithIds.put(R.id.language_loading_text, 3);
    sViewsWithIds.put(R.id.language_dismiss_button, 4);
  }

  @NonNull
  public final RecyclerView languageList;

  @NonNull
  public final RelativeLayout languageRoot;

  @NonNull
  public final LinearLayout loadingLayout;

  // bit 0: viewModel.editable, bit 1: viewModel.sideRequests, bit 2: viewModel, bit 3: full rebind
  public long mDirtyFlags = -1L;

  public LanguageChooserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private LanguageChooserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The two local field slots are 0 for the getInteractive() flag and 1 for the language list.
    super(bindingComponent, root, 2, (MaterialButton) bindings[4], (AppCompatTextView) bindings[3]);
    this.languageList = (RecyclerView) bindings[2];
    this.languageList.setTag(null);
    this.languageRoot = (RelativeLayout) bindings[0];
    this.languageRoot.setTag(null);
    this.loadingLayout = (LinearLayout) bindings[1];
    this.loadingLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 3 (value 8) is the full-rebind bit. Every mask in executeBindings (0xf, 0xd, 0xe)
        // includes it.
        mDirtyFlags = 8;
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
      // Id 3 is the only accepted variable. It goes through setViewModel so the dirty bit and
      // notification are applied the same way.
      setViewModel((EvleRelViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable EvleRelViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x4 is in both 0xd and 0xe, so a new model re-reads the visibility flag and the list
      // data.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEditable((ObservableBoolean) object, fieldId);
      case 1 :
        // The list was registered in slot 1, so any change the list reports arrives here and marks
        // bit 0x2.
        return onChangeViewModelSideRequests((ObservableArrayList<Object>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEditable(ObservableBoolean ViewModelEditable, int fieldId) {
    // Only fieldId 0 counts as a change, and returning true lets the framework schedule the
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSideRequests(ObservableArrayList<Object> ViewModelSideRequests, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EvleRelViewModel ViewModel = mViewModel;
    boolean ViewModelEditablePOJOGet = false;
    ObservableArrayList<Object> ViewModelSideRequests = null;
    ObservableBoolean ViewModelEditable = null;

    if ((dirtyFlags & 0xfL) != 0) {

        // Mask 0xd covers the interactive flag, the model and full rebind. A list change alone
        // gives 0x2 & 0xd = 0, so this read is skipped.
        if ((dirtyFlags & 0xdL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.editable
                    ViewModelEditable = ViewModel.getInteractive();
                }
                // Re-registering slot 0 moves the listener to the current model's observable. A
                // null value only unregisters the old one.
                updateRegistration(0, ViewModelEditable);


                if (ViewModelEditable != null) {
                    // read ViewModel.editable.get()
                    ViewModelEditablePOJOGet = ViewModelEditable.get();
                }
        }
        // Mask 0xe covers the list, the model and full rebind, so a flag change alone (0x1) leaves
        // the recycler data untouched.
        if ((dirtyFlags & 0xeL) != 0) {

                if (ViewModel != null) {
                    // read ViewModel.sideRequests
                    ViewModelSideRequests = (ObservableArrayList) ViewModel.getLanguageItems();
                }
                updateRegistration(1, ViewModelSideRequests);
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // Both views take the same flag through opposite adapters (setVisible and
        // setVisibleInvert), so they switch together. With no model the flag stays false.
        BindingAdapters.setVisible(this.loadingLayout, ViewModelEditablePOJOGet, null, null, null, null);
        BindingAdapters.setVisibleInvert(this.languageList, ViewModelEditablePOJOGet, null, null, null, null);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // The current list is passed along, which may be null when no model is set, together with
        // fixed adapter and layout name strings.
        BindingAdapters.setRecyclerViewData(this.languageList, ViewModelSideRequests, "LanguageChooserAdapter", "linear", null);
    }
  }
}
