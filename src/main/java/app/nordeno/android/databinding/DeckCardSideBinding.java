/*
 * Binds one side of a deck card to three view models: an edit model for the side's text, image,
 * icon and speech state, a search model for the side name, loading, language and speech switches,
 * and a card model for selection mode. Each observable the layout reads owns one bit in
 * mDirtyFlags. A change handler or setter sets that bit and requests a rebind, and executeBindings
 * later loads only the affected values and pushes them into the views. Typed text flows back into
 * the edit model through inverseTextListener, and four button taps reach onClick by listener id to
 * remove or pick an image, speak the text or toggle the LaTeX preview.
 */
package app.nordeno.android.databinding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.MimeIntentConfigurator;
import app.nordeno.android.business.PickedImageHandler;
import app.adapter.AppHelper;
import app.adapter.BindingAdapters;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.common.base.EventBus;
import app.common.base.TtsSpeakStateChanged;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.infrastructure.tools.AutoResizeEditText;
import app.nordeno.android.infrastructure.tools.NordeNoLatexLayout;
import app.nordeno.android.viewmodels.evlerel.BusEventJob;
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel;
import app.nordeno.android.viewmodels.evlerel.DeckSideViewModel;
import app.nordeno.android.viewmodels.evlerel.RemoveImageJob;
import app.nordeno.android.viewmodels.evlerel.SpeakStateChangedFunction;
import app.nordeno.android.viewmodels.evlerel.SpeakTextJob;

import java.util.Locale;

/**
 * The unchecked casts in onFieldChange hold because executeBindings registers each local id with
 * exactly the observable type its handler casts to, for example id 6 with LiveData and id 10 with
 * an Integer field.
 */
@SuppressWarnings("unchecked")
public class DeckCardSideBinding extends SearchBaseBinding implements ClickListener.ClickHandler {
  
  /**
   * Outermost layout from slot 0; its visibility follows the search model's loading flag and its
   * alpha drops to 0.25 in selection mode.
   */
  @NonNull
  public final RelativeLayout rootLayout;
  
  /**
   * Taken from slot 9; shows the edit model's text through setLatexContent, sized from the card
   * dimension resource.
   */
  @NonNull
  public final NordeNoLatexLayout latexEdit;
  
  /**
   * Calls onClick with id 3, speech; attached to submitButton during a full rebind.
   */
  @Nullable
  public final View.OnClickListener ttsClickListener;
  
  /**
   * Calls onClick with id 4, the LaTeX preview toggle; attached to searchButton during a full
   * rebind.
   */
  @Nullable
  public final View.OnClickListener latexClickListener;
  
  /**
   * Calls onClick with id 1, image removal; attached to cancelButton during a full rebind.
   */
  @Nullable
  public final View.OnClickListener removeImageClickListener;
  
  /**
   * Calls onClick with id 2, image picking; attached to clearButton during a full rebind.
   */
  @Nullable
  public final View.OnClickListener addImageClickListener;
  
  /**
   * Lists the views mapBindings must find by resource id instead of by binding tag, each with its
   * slot in the bindings array; here only the card view, at slot 11.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.evlerel_card_cardView0, 11);
  }
  
  public DeckCardSideBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Collects 12 views into an array indexed by slot; the private constructor then casts each
    // slot to the view type it expects there.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }
  
  private DeckCardSideBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root, final Object[] bindings) {
    // The 14 is the number of observable local ids, 0 to 13, that onFieldChange handles. The card
    // view at slot 11 was found by id, so it is the only mapped view not retagged below.
    super(bindingComponent, root, 14, (AppCompatImageView) bindings[3], (AutoResizeEditText) bindings[2],
        (CardView) bindings[11], (AppCompatImageButton) bindings[6], (AppCompatImageButton) bindings[10],
        (AppCompatImageButton) bindings[5], (AppCompatImageButton) bindings[7], (ProgressBar) bindings[4],
        (ProgressBar) bindings[8], (AppCompatTextView) bindings[1]);
    // mapBindings located these views through their binding tags; clearing the tags leaves each
    // view's tag free for other use.
    this.icon.setTag(null);
    this.editText.setTag(null);
    this.clearButton.setTag(null);
    this.searchButton.setTag(null);
    this.cancelButton.setTag(null);
    this.submitButton.setTag(null);
    this.firstProgress.setTag(null);
    this.secondProgress.setTag(null);
    this.titleText.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.latexEdit = (NordeNoLatexLayout) bindings[9];
    this.latexEdit.setTag(null);
    // Ties this binding to the root view so the binding can later be looked up from that view.
    setRootTag(root);
    // listeners
    ttsClickListener = new ClickListener(this, 3);
    // Each number is the case onClick switches on: 1 removes the image, 2 picks one, 3 speaks and
    // 4 toggles the LaTeX preview.
    latexClickListener = new ClickListener(this, 4);
    removeImageClickListener = new ClickListener(this, 1);
    addImageClickListener = new ClickListener(this, 2);
    // Replaces the initial all-ones flags with the full-rebind bit only, so the first
    // executeBindings loads every value and attaches the text watcher and click listeners.
    invalidateAll();
  }
  
  @Override
  public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeSearchViewModelSideName((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeSearchViewModelIsLoading((ObservableField<Boolean>) object, fieldId);
      case 2:
        return onChangeEditViewModelBitmap((ObservableField<Bitmap>) object, fieldId);
      case 3:
        return onChangeEditViewModelTextVisible((ObservableField<Boolean>) object, fieldId);
      case 4:
        return onChangeMainViewModelIsSelectionMode((ObservableField<Boolean>) object, fieldId);
      case 5:
        return onChangeSearchViewModelLanguageVisible((ObservableField<Boolean>) object, fieldId);
      case 6:
        return onChangeSearchViewModelLanguageEnabledLive((MutableLiveData<Boolean>) object,
                                                          fieldId);
      case 7:
        return onChangeEditViewModelText((ObservableField<String>) object, fieldId);
      case 8:
        return onChangeEditViewModelSpeakEnabled((ObservableField<Boolean>) object, fieldId);
      case 9:
        return onChangeEditViewModelImageLoading((ObservableField<Boolean>) object, fieldId);
      case 10:
        return onChangeEditViewModelIconResId((ObservableField<Integer>) object, fieldId);
      case 11:
        return onChangeEditViewModelImageVisible((ObservableField<Boolean>) object, fieldId);
      case 12:
        return onChangeSearchViewModelTtsEnabled((ObservableField<Boolean>) object, fieldId);
      case 13:
        return onChangeEditViewModelIsDirty((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  
  private boolean onChangeSearchViewModelSideName(
      final ObservableField<String> SearchViewModelSideName, final int fieldId) {
    // Only fieldId 0, the id with which an ObservableField's own value change or a LiveData update
    // is reported, marks the bit; any other property id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        // Setting the bit under the lock keeps it from being lost while executeBindings swaps
        // mDirtyFlags to zero.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeSearchViewModelIsLoading(
      final ObservableField<Boolean> SearchViewModelIsLoading, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelBitmap(
      final ObservableField<Bitmap> EditViewModelBitmap, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelTextVisible(
      final ObservableField<Boolean> EditViewModelTextVisible, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeMainViewModelIsSelectionMode(
      final ObservableField<Boolean> MainViewModelIsSelectionMode, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeSearchViewModelLanguageVisible(
      final ObservableField<Boolean> SearchViewModelLanguageVisible, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Same pattern as the other handlers, but for the LiveData registered under id 6.
   */
  private boolean onChangeSearchViewModelLanguageEnabledLive(
      final MutableLiveData<Boolean> SearchViewModelLanguageEnabledLive, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelText(final ObservableField<String> EditViewModelText,
      final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelSpeakEnabled(
      final ObservableField<Boolean> EditViewModelSpeakEnabled, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelImageLoading(
      final ObservableField<Boolean> EditViewModelImageLoading, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelIconResId(final ObservableField<Integer> EditViewModelIconResId,
      final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelImageVisible(
      final ObservableField<Boolean> EditViewModelImageVisible, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeSearchViewModelTtsEnabled(
      final ObservableField<Boolean> SearchViewModelTtsEnabled, final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  
  private boolean onChangeEditViewModelIsDirty(final ObservableField<Boolean> EditViewModelIsDirty,
      final int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Fires on each edit of the editor through the text watcher attached during a full rebind, and
   * copies the text into editViewModel.text. With a null model or a null text field the typed text
   * goes nowhere. Setting the field marks bit 0x80, and the following rebind writes the same
   * string back through TextViewBindingAdapter.setText, which leaves the editor alone when the
   * text is unchanged.
   */
  public InverseBindingListener inverseTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of editViewModel.text.get()
      //         is editViewModel.text.set(newText)
      String newText = TextViewBindingAdapter.getTextString(editText);
      // localize variables for thread safety
      final DeckCardSideViewModel editViewModel = DeckCardSideBinding.this.editViewModel;
      // editViewModel != null
      boolean editViewModelJavaLangObjectNull = false;
      // editViewModel.text != null
      boolean editViewModelTextJavaLangObjectNull = false;
      // editViewModel
      editViewModelJavaLangObjectNull = (editViewModel) != (null);
      if (editViewModelJavaLangObjectNull) {
        // editViewModel.text
        final ObservableField<String> editViewModelText = editViewModel.getText();
        editViewModelTextJavaLangObjectNull = (editViewModelText) != (null);
        if (editViewModelTextJavaLangObjectNull) {
          editViewModelText.set(newText);
        }
      }
    }
  };
  
  /**
   * Bits 0x1 to 0x2000 stand for observable ids 0 to 13, 0x4000 for a new search model, 0x8000 for
   * a new edit model, 0x10000 for a new card model and 0x20000 for a full rebind. The starting
   * value of -1 has every bit set.
   */
  public long mDirtyFlags = -1L;
  
  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    if (2 == variableId) {
      setSearchViewModel((DeckSideViewModel) variable);
    } else if (1 == variableId) {
      setEditViewModel((DeckCardSideViewModel) variable);
    } else if (3 == variableId) {
      setMainViewModel((DeckCardViewModel) variable);
    } else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setEditViewModel(@Nullable final DeckCardSideViewModel editViewModel) {
    this.editViewModel = editViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8000L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setSearchViewModel(@Nullable final DeckSideViewModel searchViewModel) {
    this.searchViewModel = searchViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4000L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setMainViewModel(@Nullable final DeckCardViewModel mainViewModel) {
    this.mainViewModel = mainViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10000L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20000L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    DeckSideViewModel searchViewModel = this.searchViewModel;
    DeckCardSideViewModel editViewModel = this.editViewModel;
    DeckCardViewModel mainViewModel = this.mainViewModel;

    String searchViewModelSideNameGet;
    Boolean searchViewModelIsLoadingGet;
    Boolean searchViewModelLanguageVisibleGet;
    Boolean searchViewModelLanguageEnabledLiveGet;
    Boolean searchViewModelTtsEnabledGet;
    // Search model block; 0x3f1fb is the union of the five search value masks below, and the else
    // branch fills placeholders for a pass that touches none of them.
    if ((dirtyFlags & 0x3f1fbL) != 0L) {
      if ((dirtyFlags & 0x24001L) != 0L) {
        // Re-registering id 0 moves the change subscription to the observable of a newly set
        // model, or drops it when the model or its field is null.
        ObservableField<String> searchViewModelSideName = searchViewModel != null ? searchViewModel.getSideName() : null;
        updateRegistration(0, searchViewModelSideName);
        searchViewModelSideNameGet = searchViewModelSideName != null ? searchViewModelSideName.get() : null;
      } else {
        searchViewModelSideNameGet = null;
      }
      if ((dirtyFlags & 0x24002L) != 0L) {
        ObservableField<Boolean> searchViewModelIsLoading = searchViewModel != null ? searchViewModel.isLoading() : null;
        updateRegistration(1, searchViewModelIsLoading);
        searchViewModelIsLoadingGet = searchViewModelIsLoading != null ? searchViewModelIsLoading.get() : null;
      } else {
        searchViewModelIsLoadingGet = null;
      }
      if ((dirtyFlags & 0x2c028L) != 0L) {
        ObservableField<Boolean> searchViewModelLanguageVisible = searchViewModel != null ? searchViewModel.getLanguageVisible() : null;
        updateRegistration(5, searchViewModelLanguageVisible);
        searchViewModelLanguageVisibleGet = searchViewModelLanguageVisible != null ? searchViewModelLanguageVisible.get() : null;
      } else {
        searchViewModelLanguageVisibleGet = null;
      }
      if ((dirtyFlags & 0x3e0d0L) != 0L) {
        // Updates from this LiveData reach onFieldChange as id 6 only when the binding has a
        // lifecycle owner; getValue returns null until a value has been set.
        LiveData searchViewModelLanguageEnabledLive = searchViewModel != null ? searchViewModel.getLanguageEnabledLive() : null;
        updateLiveDataRegistration(6, searchViewModelLanguageEnabledLive);
        searchViewModelLanguageEnabledLiveGet = searchViewModelLanguageEnabledLive != null
            ? (Boolean) searchViewModelLanguageEnabledLive.getValue() : null;
      } else {
        searchViewModelLanguageEnabledLiveGet = null;
      }
      if ((dirtyFlags & 0x2d108L) != 0L) {
        ObservableField<Boolean> searchViewModelTtsEnabled = searchViewModel != null ? searchViewModel.getTtsEnabled() : null;
        updateRegistration(12, searchViewModelTtsEnabled);
        searchViewModelTtsEnabledGet = searchViewModelTtsEnabled != null ? searchViewModelTtsEnabled.get() : null;
      } else {
        searchViewModelTtsEnabledGet = null;
      }
    } else {
      searchViewModelTtsEnabledGet = null;
      searchViewModelSideNameGet = null;
      searchViewModelLanguageEnabledLiveGet = null;
      searchViewModelLanguageVisibleGet = null;
      searchViewModelIsLoadingGet = null;
    }

    Bitmap editViewModelBitmapGet;
    Boolean editViewModelTextVisibleGet;
    String editViewModelTextGet;
    Boolean editViewModelSpeakEnabledGet;
    Boolean editViewModelImageLoadingGet;
    Integer editViewModelIconResIdGet;
    Boolean editViewModelImageVisibleGet;
    View.OnFocusChangeListener editViewModelFocusListener;
    Boolean editViewModelIsDirtyGet;
    // Edit model block; 0x3fffc is the union of the edit value masks below.
    if ((dirtyFlags & 0x3fffcL) != 0L) {
      if ((dirtyFlags & 0x28004L) != 0L) {
        ObservableField<Bitmap> editViewModelBitmap = editViewModel != null ? editViewModel.getBitmap() : null;
        updateRegistration(2, editViewModelBitmap);
        editViewModelBitmapGet = editViewModelBitmap != null ? editViewModelBitmap.get() : null;
      } else {
        editViewModelBitmapGet = null;
      }
      // Text visibility is loaded whenever the editor, the clear button, searchButton or the
      // speech button needs it, so its mask joins all of their bits.
      if ((dirtyFlags & 0x2d128L) != 0L) {
        ObservableField<Boolean> editViewModelTextVisible = editViewModel != null ? editViewModel.getTextVisible() : null;
        updateRegistration(3, editViewModelTextVisible);
        editViewModelTextVisibleGet = editViewModelTextVisible != null ? editViewModelTextVisible.get() : null;
      } else {
        editViewModelTextVisibleGet = null;
      }
      if ((dirtyFlags & 0x2e0c0L) != 0L) {
        ObservableField<String> editViewModelText = editViewModel != null ? editViewModel.getText() : null;
        updateRegistration(7, editViewModelText);
        editViewModelTextGet = editViewModelText != null ? editViewModelText.get() : null;
      } else {
        editViewModelTextGet = null;
      }
      if ((dirtyFlags & 0x2d108L) != 0L) {
        ObservableField<Boolean> speakEnabled = editViewModel != null ? editViewModel.getSpeakEnabled() : null;
        updateRegistration(8, speakEnabled);
        editViewModelSpeakEnabledGet = speakEnabled != null ? speakEnabled.get() : null;
      } else {
        editViewModelSpeakEnabledGet = null;
      }
      if ((dirtyFlags & 0x28200L) != 0L) {
        ObservableField<Boolean> editViewModelImageLoading = editViewModel != null ? editViewModel.getImageLoading() : null;
        updateRegistration(9, editViewModelImageLoading);
        editViewModelImageLoadingGet = editViewModelImageLoading != null ? editViewModelImageLoading.get() : null;
      } else {
        editViewModelImageLoadingGet = null;
      }
      if ((dirtyFlags & 0x28400L) != 0L) {
        ObservableField<Integer> editViewModelIconResId = editViewModel != null ? editViewModel.getIconResId() : null;
        updateRegistration(10, editViewModelIconResId);
        editViewModelIconResIdGet = editViewModelIconResId != null ? editViewModelIconResId.get() : null;
      } else {
        editViewModelIconResIdGet = null;
      }
      if ((dirtyFlags & 0x28800L) != 0L) {
        ObservableField<Boolean> editViewModelImageVisible = editViewModel != null ? editViewModel.getImageVisible() : null;
        updateRegistration(11, editViewModelImageVisible);
        editViewModelImageVisibleGet = editViewModelImageVisible != null ? editViewModelImageVisible.get() : null;
      } else {
        editViewModelImageVisibleGet = null;
      }
      // The focus listener is a plain getter, not an observable, so it is re-read only when the
      // edit model is replaced or on a full rebind.
      if ((dirtyFlags & 0x28000L) != 0L && editViewModel != null) {
        editViewModelFocusListener = editViewModel.getFocusListener();
      } else {
        editViewModelFocusListener = null;
      }
      // isDirty is loaded with card model and language bits as well, because the editor's enabled
      // state and the LaTeX content both combine it with those values.
      if ((dirtyFlags & 0x3e0d0L) != 0L) {
        ObservableField<Boolean> editViewModelIsDirty = editViewModel != null ? editViewModel.isDirty() : null;
        updateRegistration(13, editViewModelIsDirty);
        editViewModelIsDirtyGet = editViewModelIsDirty != null ? editViewModelIsDirty.get() : null;
      } else {
        editViewModelIsDirtyGet = null;
      }
    } else {
      editViewModelIsDirtyGet = null;
      editViewModelIconResIdGet = null;
      editViewModelFocusListener = null;
      editViewModelTextGet = null;
      editViewModelTextVisibleGet = null;
      editViewModelSpeakEnabledGet = null;
      editViewModelImageVisibleGet = null;
      editViewModelBitmapGet = null;
      editViewModelImageLoadingGet = null;
    }

    // Card model block; the 0x3e050 mask also drives the editor's enabled state, which mixes
    // selection mode with isDirty and the language flag.
    long mainViewModelDirtyFlags = dirtyFlags & 0x3e050L;
    Boolean mainViewModelIsSelectionModeGet;
    boolean mainViewModelIsSelectionModeUnboxed;
    if (mainViewModelDirtyFlags != 0L) {
      ObservableField<Boolean> mainViewModelIsSelectionMode = mainViewModel != null ? mainViewModel.isSelectionMode() : null;
      updateRegistration(4, mainViewModelIsSelectionMode);
      mainViewModelIsSelectionModeGet = mainViewModelIsSelectionMode != null ? mainViewModelIsSelectionMode.get() : null;
      // safeUnbox turns a null selection flag into false; the unboxed value is used only under
      // 0x30010, the same bits that compute it.
      if ((dirtyFlags & 0x30010L) != 0L) {
        mainViewModelIsSelectionModeUnboxed = ViewDataBinding.safeUnbox(mainViewModelIsSelectionModeGet);
      } else {
        mainViewModelIsSelectionModeUnboxed = false;
      }
    } else {
      mainViewModelIsSelectionModeGet = null;
      mainViewModelIsSelectionModeUnboxed = false;
    }

    if ((dirtyFlags & 0x28004L) != 0L) {
      BindingAdapters.setImageBitmapAndVisible(this.icon, editViewModelBitmapGet, null, null, null, null);
    }
    if ((dirtyFlags & 0x28080L) != 0L) {
      TextViewBindingAdapter.setText(this.editText, editViewModelTextGet);
    }
    if ((dirtyFlags & 0x28000L) != 0L) {
      View editTextView = this.editText;
      // A null listener clears whatever focus listener the editor already had.
      editTextView.setOnFocusChangeListener(editViewModelFocusListener);
    }
    // Java evaluates && before ||, so the editor is disabled when selection mode is TRUE, or when
    // isDirty and the language flag are both TRUE. Example: selection null, isDirty TRUE, language
    // null gives enabled.
    if (mainViewModelDirtyFlags != 0L) {
      View editTextView = this.editText;
      // disabled while in selection mode or while the LaTeX preview is shown
      editTextView.setEnabled(!(kotlin.jvm.internal.Intrinsics.areEqual(mainViewModelIsSelectionModeGet, Boolean.TRUE)
          || kotlin.jvm.internal.Intrinsics.areEqual(editViewModelIsDirtyGet, Boolean.TRUE)
          && kotlin.jvm.internal.Intrinsics.areEqual(searchViewModelLanguageEnabledLiveGet, Boolean.TRUE)));
    }
    if ((dirtyFlags & 0x28008L) != 0L) {
      BindingAdapters.setVisible(this.editText, editViewModelTextVisibleGet, null, null, null, null);
      BindingAdapters.setVisible(this.clearButton, editViewModelTextVisibleGet, null, null, null, null);
    }
    // Runs on a full rebind only, since the watcher and listeners do not depend on any model. The
    // clear, search, cancel and submit buttons carry the add-image, LaTeX, remove-image and speech
    // actions.
    if ((dirtyFlags & 0x20000L) != 0L) {
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseTextListener);
      this.clearButton.setOnClickListener(addImageClickListener);
      this.searchButton.setOnClickListener(latexClickListener);
      this.cancelButton.setOnClickListener(removeImageClickListener);
      this.submitButton.setOnClickListener(ttsClickListener);
    }
    // Example: selection mode TRUE passes true to both buttons and sets alpha 0.25; FALSE or null
    // passes false and restores alpha 1.0.
    if ((dirtyFlags & 0x30010L) != 0L) {
      BindingAdapters.setEnabled(this.clearButton, mainViewModelIsSelectionModeUnboxed);
      BindingAdapters.setEnabled(this.cancelButton, mainViewModelIsSelectionModeUnboxed);
      View rootView = this.rootLayout;
      rootView.setAlpha(mainViewModelIsSelectionModeUnboxed ? 0.25F : 1.0F);
    }
    if ((dirtyFlags & 0x28400L) != 0L) {
      BindingAdapters.setImageRes(this.searchButton, editViewModelIconResIdGet);
    }
    // searchButton's visibility combines the edit model's text visibility with the search model's
    // language visibility through setVisibleIfAllTrue.
    if ((dirtyFlags & 0x2c028L) != 0L) {
      BindingAdapters.setVisibleIfAllTrue(this.searchButton, editViewModelTextVisibleGet, searchViewModelLanguageVisibleGet);
    }
    if ((dirtyFlags & 0x28800L) != 0L) {
      BindingAdapters.setVisible(this.cancelButton, editViewModelImageVisibleGet, null, null, null, null);
    }
    // All three flags must be exactly TRUE; null counts as not TRUE. Example: speech enabled TRUE,
    // text visible TRUE, speakEnabled null gives GONE.
    if ((dirtyFlags & 0x2d108L) != 0L) {
      AppCompatImageButton ttsButton = this.submitButton;
      int visibility;
      if (kotlin.jvm.internal.Intrinsics.areEqual(searchViewModelTtsEnabledGet, Boolean.TRUE)
          && kotlin.jvm.internal.Intrinsics.areEqual(editViewModelTextVisibleGet, Boolean.TRUE)
          && kotlin.jvm.internal.Intrinsics.areEqual(editViewModelSpeakEnabledGet, Boolean.TRUE)) {
        visibility = View.VISIBLE;
      } else {
        visibility = View.GONE;
      }
      BindingAdapters.setVisibility(ttsButton, visibility, null, null, null);
    }
    if ((dirtyFlags & 0x28200L) != 0L) {
      BindingAdapters.setVisible(this.firstProgress, editViewModelImageLoadingGet, null, null, null, null);
    }
    // The same speakEnabled field drives this progress view through setVisibleInvert; the speech
    // click clears that field before its job starts.
    if ((dirtyFlags & 0x28100L) != 0L) {
      BindingAdapters.setVisibleInvert(this.secondProgress, editViewModelSpeakEnabledGet, null, null, null, null);
    }
    if ((dirtyFlags & 0x24001L) != 0L) {
      TextViewBindingAdapter.setText(this.titleText, searchViewModelSideNameGet);
    }
    if ((dirtyFlags & 0x24002L) != 0L) {
      // The whole side's visibility follows the search model's loading flag.
      BindingAdapters.setVisible(this.rootLayout, searchViewModelIsLoadingGet, null, null, null, null);
    }
    // Runs when the text, isDirty or the language flag changes. The card dimension in pixels is
    // truncated to an int, so 96.7 becomes 96, and the third argument is true only when isDirty
    // and the language flag are both TRUE. Any exception is logged rather than thrown out of
    // executeBindings.
    if ((dirtyFlags & 0x2e0c0L) != 0L) {
      NordeNoLatexLayout latexLayout = this.latexEdit;
      Float cardSize = latexLayout.getResources().getDimension(R.dimen.deckcards_cardsize);
      try {
        Integer size = cardSize != null ? Integer.valueOf((int) cardSize.floatValue()) : null;
        latexLayout.setLatexContent(editViewModelTextGet, size,
            kotlin.jvm.internal.Intrinsics.areEqual(editViewModelIsDirtyGet, Boolean.TRUE)
                && kotlin.jvm.internal.Intrinsics.areEqual(searchViewModelLanguageEnabledLiveGet, Boolean.TRUE));
      } catch (Throwable e) {
        NordeNoApplication.Companion.log(e, "setLatexEdit", false);
      }
    }
  }

    @Override
    public final void onClick(int viewId, View view) {
        switch (viewId) { 
            case 1: {
                // remove image
                DeckCardSideViewModel editViewModel = this.editViewModel;
                if (editViewModel != null) {
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_image_remove", null);
                    // flow() supplies the scope; when it returns null the tap is logged to
                    // analytics but no removal job starts. The job runs on the default dispatcher
                    // combined with the application's exception handler.
                    kotlinx.coroutines.CoroutineScope scope = editViewModel.flow();
                    if (scope != null) {
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (s, c) -> new RemoveImageJob("bg-untitled", editViewModel).run(c));
                    }
                }
                break;
            }
            case 2: {
                // add image
                DeckCardSideViewModel editViewModel = this.editViewModel;
                if (editViewModel != null) {
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_image_add", null);
                    try {
                        // The image is picked only when the card model reference still yields a
                        // card with a stable id; otherwise the tap ends after the analytics event.
                        DeckCardViewModel cardViewModel = editViewModel.getDeckViewModelRef().get();
                        Number cardId;
                        if (cardViewModel != null) {
                            cardId = cardViewModel.getStableId();
                        } else {
                            cardId = null;
                        }
                        if (cardId != null) {
                            long cardIdValue = cardId.longValue();
                            int sideIndex = editViewModel.getSideIndex();
                            try {
                                // Records the card's stable id through setPendingPickTime and the
                                // side index through setPendingCardId on the shared
                                // PickedImageHandler before any picker starts, so both values are
                                // in place before a result can arrive.
                                PickedImageHandler.INSTANCE.setPendingPickTime(cardIdValue);
                                PickedImageHandler.INSTANCE.setPendingCardId(sideIndex);
                                MimeIntentConfigurator configurator = new MimeIntentConfigurator(null, "image/*", false);
                                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                                configurator.invoke(intent);
                                AppHelper appHelper = AppHelper.INSTANCE;
                                // fall back to the document picker when no app handles GET_CONTENT
                                if (intent.resolveActivity(AppHelper.applicationContext().getPackageManager()) == null) {
                                    intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                                    configurator.invoke(intent);
                                }
                                // The result returns to the current activity with request code
                                // 200. Failures to start the picker are logged under a separate
                                // tag from failures to reach the card model.
                                AppHelper.currentActivity().startActivityForResult(intent, 200);
                            } catch (Throwable e) {
                                NordeNoApplication.Companion.log(e, "pickimage start file choser", false);
                            }
                        }
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickAddImage_DeckCardSideViewModel", false);
                    }
                }
                break;
            }
            case 3: {
                // text to speech
                DeckCardSideViewModel editViewModel = this.editViewModel;
                if (editViewModel != null) {
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_tts", null);
                    // Blank trimmed text ends the tap after analytics; speech also needs the
                    // side's search model and a selected locale, and a missing one silently skips
                    // it.
                    if (!kotlin.text.StringsKt.isBlank(editViewModel.getTrimmedText())) {
                        try {
                            DeckSideViewModel sideViewModel = editViewModel.findDeckCard();
                            if (sideViewModel != null) {
                                Locale locale = sideViewModel.getSelectedLocale();
                                if (locale != null) {
                                    Class<TtsSpeakStateChanged> eventClass = TtsSpeakStateChanged.class;
                                    SpeakStateChangedFunction onSpeakStateChanged = new SpeakStateChangedFunction(editViewModel);
                                    Boolean falseValue = Boolean.FALSE;
                                    // Subscribes the edit model on the event bus to
                                    // TtsSpeakStateChanged events, each passed to a
                                    // SpeakStateChangedFunction built for this model.
                                    EventBus.INSTANCE.registerToBus(editViewModel, eventClass, kotlin.jvm.internal.Intrinsics.areEqual(null, falseValue),
                                            (ev, c) -> onSpeakStateChanged.invoke(c));
                                    if (kotlin.jvm.internal.Intrinsics.areEqual(null, Boolean.TRUE)) {
                                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                                (s, c) -> new BusEventJob("bg-global(60)-ev-reg", 60, onSpeakStateChanged::invoke).run(c));
                                    }
                                    // Clearing speakEnabled marks bit 0x100 before the job starts.
                                    // The next pass hides the speech button, whose visibility
                                    // needs that field TRUE, and updates the progress view bound
                                    // to it through setVisibleInvert.
                                    editViewModel.getSpeakEnabled().set(falseValue);
                                    kotlinx.coroutines.CoroutineScope scope = editViewModel.flow();
                                    if (scope != null) {
                                        // SpeakTextJob gets the selected locale and the edit model
                                        // and runs in the model's flow() scope; a null scope means
                                        // nothing is spoken, although the bus subscription and the
                                        // cleared flag remain.
                                        kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getDefault().plus(NordeNoApplication.Companion.getExceptionHandler()), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                                (s, c) -> new SpeakTextJob("bg-untitled", locale, editViewModel).run(c));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            NordeNoApplication.Companion.log(e, "onClickTTS_DeckCardSideViewModel", false);
                        }
                    }
                }
                break;
            }
            case 4: {
                // toggle LaTeX preview
                DeckCardSideViewModel editViewModel = this.editViewModel;
                if (editViewModel != null) {
                    AnalyticsLogger.INSTANCE.logEventValue("evlerel_side_latex", null);
                    try {
                        // Acts as a toggle: with the preview off and non-blank text it turns on,
                        // with the preview on it turns off, and blank text always yields off.
                        // Example: isDirty FALSE and text "x^2" give true and the visibility-off
                        // icon.
                        boolean showLatex = true;
                        if (kotlin.jvm.internal.Intrinsics.areEqual(editViewModel.isDirty().get(), Boolean.TRUE)
                                || kotlin.text.StringsKt.isBlank(editViewModel.getTrimmedText())) {
                            showLatex = false;
                        }
                        // Setting isDirty marks bit 0x2000, so the next pass re-enables or
                        // disables the editor and redraws latexEdit. The icon change marks 0x400
                        // and updates searchButton's image.
                        editViewModel.isDirty().set(showLatex);
                        editViewModel.getIconResId().set(showLatex ? R.drawable.ic_visibility_off_black_24dp
                                : R.drawable.ic_baseline_visibility_24);
                    } catch (Throwable e) {
                        NordeNoApplication.Companion.log(e, "onClickLatex_DeckCardSideViewModel", false);
                    }
                }
                break;
            }
        } 
    }
}
