/*
 * Keeps a form screen (two text fields, a switch, two button toggle groups and an alert area) in
 * sync with an EvleRelViewModel in both directions. Observers on the model's LiveData set bits in
 * mDirtyFlags through onFieldChange, and executeBindings later reads and clears those bits and
 * pushes only the matching values into the views. Edits to the two text fields and the switch go
 * back into the model through the three InverseBindingListener fields. Button clicks arrive at
 * onClick through ClickListener instances whose ids pick the model call. setToggleModel and
 * invalidateAll mark work with the high bits, and requestRebind schedules the pass.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.nordeno.android.basic.R;
import app.nordeno.android.infrastructure.NordeNoApplication;

import app.nordeno.android.business.MutexStats;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.BindingAdapters;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EvleRelBindingImpl extends ToggleFormBinding implements ClickListener.ClickHandler {
   /**
    * Maps the ids of views that have no bound expression to slots 14 to 19 of the array that
    * mapBindings fills, so the constructor can read them by index.
    */
   @Nullable
   public static final SparseIntArray sViewsWithIds;
   /**
    * Root view of the layout, held in slot 0 of the mapped bindings.
    */
   @NonNull
   public final NestedScrollView mboundView0;
   /**
    * Title text field, held in slot 3 and synced both ways with the model's title.
    */
   @NonNull
   public final TextInputEditText mboundView3;
   /**
    * Description text field, held in slot 4 and synced both ways with the model's description.
    */
   @NonNull
   public final TextInputEditText mboundView4;
   /**
    * Click listeners built once in the constructor and attached only during the first full pass,
    * when bit 0x400 is set.
    */
   @Nullable
   public final View.OnClickListener mCallback10;
   @Nullable
   public final View.OnClickListener mCallback11;
   @Nullable
   public final View.OnClickListener mCallback12;
   @Nullable
   public final View.OnClickListener mCallback13;
   @Nullable
   public final View.OnClickListener mCallback14;
   /**
    * Runs when the description field's text changes and copies the new text into the model's
    * description LiveData, which closes the two-way loop with the 0x610 block of executeBindings.
    */
   public InverseBindingListener descriptionInputandroidTextAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
         // The text is read from the view first, so the model receives exactly what the user
         // typed.
         String text = TextViewBindingAdapter.getTextString(EvleRelBindingImpl.this.mboundView4);
         EvleRelViewModel viewModel = EvleRelBindingImpl.this.mToggleModel;
         boolean liveDataPresent = false;
         boolean viewModelPresent;
         if (viewModel != null) {
            viewModelPresent = true;
         } else {
            viewModelPresent = false;
         }

         // With no model or no LiveData the edit is dropped silently and the view keeps its own
         // text.
         if (viewModelPresent) {
            MutableLiveData<String> descriptionLive = viewModel.getDescription();
            if (descriptionLive != null) {
               liveDataPresent = true;
            }

            if (liveDataPresent) {
               // setValue is the main-thread LiveData setter; the change then comes back through
               // onFieldChange slot 4 as dirty bit 0x10.
               descriptionLive.setValue(text);
            }
         }

      }
   };
   /**
    * Runs when the switch is toggled and stores the new checked state in the model's
    * owner-notification LiveData, which feeds slot 0 and bit 0x1.
    */
   public InverseBindingListener switchControlandroidCheckedAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
         boolean checked = EvleRelBindingImpl.this.switchControl.isChecked();
         EvleRelViewModel viewModel = EvleRelBindingImpl.this.mToggleModel;
         boolean liveDataPresent = false;
         boolean viewModelPresent;
         if (viewModel != null) {
            viewModelPresent = true;
         } else {
            viewModelPresent = false;
         }

         if (viewModelPresent) {
            MutableLiveData<Boolean> ownerNotificationLive = viewModel.getOwnerNotification();
            if (ownerNotificationLive != null) {
               liveDataPresent = true;
            }

            if (liveDataPresent) {
               // Storing the value triggers the observer on slot 0, so executeBindings later calls
               // setChecked with the same state.
               ownerNotificationLive.setValue(checked);
            }
         }

      }
   };
   /**
    * Runs when the title field's text changes and writes it into the model's title LiveData, which
    * is observed in slot 3 (bit 0x8).
    */
   public InverseBindingListener titleInputandroidTextAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
         String text = TextViewBindingAdapter.getTextString(EvleRelBindingImpl.this.mboundView3);
         EvleRelViewModel viewModel = EvleRelBindingImpl.this.mToggleModel;
         boolean liveDataPresent = false;
         boolean viewModelPresent;
         if (viewModel != null) {
            viewModelPresent = true;
         } else {
            viewModelPresent = false;
         }

         if (viewModelPresent) {
            MutableLiveData<String> titleLive = viewModel.getTitle();
            if (titleLive != null) {
               liveDataPresent = true;
            }

            if (liveDataPresent) {
               titleLive.setValue(text);
            }
         }

      }
   };
   /**
    * Bit n for n from 0 to 8 marks observed LiveData slot n as changed, 0x200 marks a new model
    * and 0x400 marks a full rebind. It starts with every bit set, and the constructor's
    * invalidateAll then replaces that with 0x400.
    */
   public long mDirtyFlags = -1L;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.evlerel_side_marginLeft, 14);
      sViewsWithIds.put(R.id.evlerel_info_marginRight, 15);
      sViewsWithIds.put(R.id.evlerel_info_title_text, 16);
      sViewsWithIds.put(R.id.evlerel_info_description_text, 17);
      sViewsWithIds.put(R.id.evlerel_info_visibility_title, 18);
      sViewsWithIds.put(R.id.evlerel_info_discussions_title, 19);
   }

   /**
    * Finds the views under root and passes them as a 20-slot array; slots 0 to 13 come from tagged
    * views and 14 to 19 from sViewsWithIds.
    */
   public EvleRelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
   }

   private EvleRelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
      // The count 9 is the number of LiveData slots this binding observes (0 to 8), and each cast
      // picks the view that the superclass stores in the matching field.
      super(bindingComponent, root, 9, (RelativeLayout)bindings[1], (MaterialButton)bindings[2], (TextInputLayout)bindings[17],
              (AppCompatTextView)bindings[12], (SwitchCompat)bindings[13], (MaterialButton)bindings[10], (MaterialButton)bindings[11],
              (AppCompatTextView)bindings[19], (MaterialButtonToggleGroup)bindings[9], (Guideline)bindings[15],
              (TextInputLayout)bindings[16], (AppCompatTextView)bindings[8], (MaterialButton)bindings[6], (MaterialButton)bindings[7],
              (AppCompatTextView)bindings[18], (MaterialButtonToggleGroup)bindings[5], (Guideline)bindings[14]);
      // Clearing the tags drops the markers used while mapping views so they are not taken for
      // binding data later.
      this.rootLayout.setTag((Object)null);
      this.firstButton.setTag((Object)null);
      this.titleText.setTag((Object)null);
      this.switchControl.setTag((Object)null);
      this.secondButton.setTag((Object)null);
      this.thirdButton.setTag((Object)null);
      this.firstToggleGroup.setTag((Object)null);
      this.subtitleText.setTag((Object)null);
      this.fourthButton.setTag((Object)null);
      this.fifthButton.setTag((Object)null);
      this.secondToggleGroup.setTag((Object)null);
      NestedScrollView scrollView = (NestedScrollView)bindings[0];
      this.mboundView0 = scrollView;
      scrollView.setTag((Object)null);
      TextInputEditText editText = (TextInputEditText)bindings[3];
      this.mboundView3 = editText;
      editText.setTag((Object)null);
      editText = (TextInputEditText)bindings[4];
      this.mboundView4 = editText;
      editText.setTag((Object)null);
      // Marks the root view as owned by this binding so the binding can be found from it.
      this.setRootTag(root);
      // Callback ids do not follow field names. The id passed here selects the case in
      // onClick, and executeBindings pairs fields with buttons: 10 to firstButton (id 1),
      // 11 to fourthButton (id 2), 13 to fifthButton (id 3), 14 to secondButton (id 4) and 12 to
      // thirdButton (id 5).
      this.mCallback13 = new ClickListener(this, 3);
      this.mCallback14 = new ClickListener(this, 4);
      this.mCallback12 = new ClickListener(this, 5);
      this.mCallback10 = new ClickListener(this, 1);
      this.mCallback11 = new ClickListener(this, 2);
      // Requests the first full pass so that listeners get attached and all values get read once a
      // model is set.
      this.invalidateAll();
   }

   @Override
   public final void onClick(int sourceId, View callbackArg) {
      // The model is read once per click; every case does nothing when no model is set.
      EvleRelViewModel viewModel = this.mToggleModel;
      // sourceId is the id given to each ClickListener in the constructor, not a view id.
      switch (sourceId) {
         case 1:
            // Hides the copyright alert
            if (viewModel != null) {
               // Touches the singleton so that its class is initialized
               MutexStats mutexStats = MutexStats.INSTANCE;
               // Any Throwable from logging or posting is caught and reported through the
               // application logger, so a failure here cannot crash the click handler.
               try {
                  AnalyticsLogger.INSTANCE.logEventValue("evlerel_hidecopyright", null);
                  // postValue hands the update to the main thread; the observer on slot 7 then
                  // sets bit 0x80, and the next pass hides rootLayout.
                  viewModel.getCopyrightAlertVisibleLive().postValue(Boolean.FALSE);
               } catch (Throwable e) {
                  NordeNoApplication.Companion.log(e, "onClickHideCopyrightAlert_EvleRelViewModel", false);
               }
            }
            break;
         // Cases 2 and 3 send false and true to updateDiscussions; cases 4 and 5 send false and
         // true to updateVisibility.
         case 2:
            if (viewModel != null) {
               viewModel.updateDiscussions(false);
            }
            break;
         case 3:
            if (viewModel != null) {
               viewModel.updateDiscussions(true);
            }
            break;
         case 4:
            if (viewModel != null) {
               viewModel.updateVisibility(false);
            }
            break;
         case 5:
            if (viewModel != null) {
               viewModel.updateVisibility(true);
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // Flags are copied and cleared under the lock, so a change that arrives while views are
      // being updated sets a fresh bit and causes another pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      EvleRelViewModel viewModel = this.mToggleModel;
      boolean ownerNotificationChecked;
      String titleTextValue;
      String titleValue;
      String descriptionValue;
      int firstToggleCheckedId;
      String subtitleTextValue;
      int secondToggleCheckedId;
      Boolean ownerNotificationVisible;
      Boolean copyrightAlertVisible;
      // 0x7ff covers all eleven bits; if none is set, every value falls back to null, false or 0
      // and no block below runs.
      if ((0x7ffL & dirtyFlags) != 0L) {
         // Each mask is one slot bit plus 0x600, so a new model or a full rebind re-reads every
         // value. Example: a title change alone sets 0x8, only the 0x608 test passes, and only the
         // title field is refreshed.
         if ((dirtyFlags & 0x601L) != 0L) {
            LiveData<Boolean> ownerNotificationLive;
            if (viewModel != null) {
               ownerNotificationLive = viewModel.getOwnerNotification();
            } else {
               ownerNotificationLive = null;
            }
            // Points slot 0's observer at the current LiveData; a null LiveData leaves nothing
            // observed in that slot.
            this.updateLiveDataRegistration(0, ownerNotificationLive);
            // safeUnbox turns a missing or null value into false, so the switch shows unchecked
            // until the model supplies a value.
            ownerNotificationChecked = ViewDataBinding.safeUnbox(ownerNotificationLive != null ? ownerNotificationLive.getValue() : null);
         } else {
            ownerNotificationChecked = false;
         }
         if ((dirtyFlags & 0x602L) != 0L) {
            LiveData<Boolean> ownerNotificationVisibleLive;
            if (viewModel != null) {
               ownerNotificationVisibleLive = viewModel.getDiscussionsEnabled();
            } else {
               ownerNotificationVisibleLive = null;
            }
            // Slot 1 observes the discussions-enabled value, which later controls whether the
            // switch is visible.
            this.updateLiveDataRegistration(1, ownerNotificationVisibleLive);
            if (ownerNotificationVisibleLive != null) {
               ownerNotificationVisible = ownerNotificationVisibleLive.getValue();
            } else {
               ownerNotificationVisible = null;
            }
         } else {
            ownerNotificationVisible = null;
         }
         if ((dirtyFlags & 0x604L) != 0L) {
            LiveData<String> titleTextLive;
            if (viewModel != null) {
               titleTextLive = viewModel.getVisibilityDescription();
            } else {
               titleTextLive = null;
            }
            this.updateLiveDataRegistration(2, titleTextLive);
            if (titleTextLive != null) {
               titleTextValue = titleTextLive.getValue();
            } else {
               titleTextValue = null;
            }
         } else {
            titleTextValue = null;
         }
         if ((dirtyFlags & 0x608L) != 0L) {
            LiveData<String> titleLive;
            if (viewModel != null) {
               titleLive = viewModel.getTitle();
            } else {
               titleLive = null;
            }
            this.updateLiveDataRegistration(3, titleLive);
            if (titleLive != null) {
               titleValue = titleLive.getValue();
            } else {
               titleValue = null;
            }
         } else {
            titleValue = null;
         }
         if ((dirtyFlags & 0x610L) != 0L) {
            LiveData<String> descriptionLive;
            if (viewModel != null) {
               descriptionLive = viewModel.getDescription();
            } else {
               descriptionLive = null;
            }
            this.updateLiveDataRegistration(4, descriptionLive);
            if (descriptionLive != null) {
               descriptionValue = descriptionLive.getValue();
            } else {
               descriptionValue = null;
            }
         } else {
            descriptionValue = null;
         }
         if ((dirtyFlags & 0x620L) != 0L) {
            LiveData<Integer> firstToggleCheckedIdLive;
            if (viewModel != null) {
               firstToggleCheckedIdLive = viewModel.getVisibilityCheckedId();
            } else {
               firstToggleCheckedIdLive = null;
            }
            this.updateLiveDataRegistration(5, firstToggleCheckedIdLive);
            // A missing value becomes 0, and that 0 is what the first toggle group is asked to
            // check.
            firstToggleCheckedId = ViewDataBinding.safeUnbox(firstToggleCheckedIdLive != null ? firstToggleCheckedIdLive.getValue() : null);
         } else {
            firstToggleCheckedId = 0;
         }
         if ((dirtyFlags & 0x640L) != 0L) {
            LiveData<String> subtitleTextLive;
            if (viewModel != null) {
               subtitleTextLive = viewModel.getDiscussionsDescription();
            } else {
               subtitleTextLive = null;
            }
            this.updateLiveDataRegistration(6, subtitleTextLive);
            if (subtitleTextLive != null) {
               subtitleTextValue = subtitleTextLive.getValue();
            } else {
               subtitleTextValue = null;
            }
         } else {
            subtitleTextValue = null;
         }
         if ((dirtyFlags & 0x680L) != 0L) {
            LiveData<Boolean> copyrightAlertVisibleLive;
            if (viewModel != null) {
               copyrightAlertVisibleLive = viewModel.getCopyrightAlertVisibleLive();
            } else {
               copyrightAlertVisibleLive = null;
            }
            this.updateLiveDataRegistration(7, copyrightAlertVisibleLive);
            if (copyrightAlertVisibleLive != null) {
               copyrightAlertVisible = copyrightAlertVisibleLive.getValue();
            } else {
               copyrightAlertVisible = null;
            }
         } else {
            copyrightAlertVisible = null;
         }
         if ((dirtyFlags & 0x700L) != 0L) {
            LiveData<Integer> secondToggleCheckedIdLive;
            if (viewModel != null) {
               secondToggleCheckedIdLive = viewModel.getDiscussionsCheckedId();
            } else {
               secondToggleCheckedIdLive = null;
            }
            this.updateLiveDataRegistration(8, secondToggleCheckedIdLive);
            // A missing value becomes 0 here too, and that 0 goes to the second toggle group in
            // the same way.
            secondToggleCheckedId = ViewDataBinding.safeUnbox(secondToggleCheckedIdLive != null ? secondToggleCheckedIdLive.getValue() : null);
         } else {
            secondToggleCheckedId = 0;
         }
      } else {
         // Values are only applied inside blocks whose masks need a set bit, so these defaults
         // never reach a view on this path.
         titleTextValue = null;
         subtitleTextValue = null;
         titleValue = null;
         descriptionValue = null;
         ownerNotificationVisible = null;
         copyrightAlertVisible = null;
         secondToggleCheckedId = 0;
         ownerNotificationChecked = false;
         firstToggleCheckedId = 0;
      }
      // Both visibility calls pass the raw Boolean, which is null when the model or its value is
      // missing.
      if ((dirtyFlags & 0x680L) != 0L) {
         BindingAdapters.setVisible(this.rootLayout, copyrightAlertVisible, null, null, null, null);
      }
      // Bit 0x400 is set only by invalidateAll, so the listeners below are attached once per full
      // rebind and not again when the model changes.
      if ((0x400L & dirtyFlags) != 0L) {
         this.firstButton.setOnClickListener(this.mCallback10);
         // The null first argument means only the inverse listener watches the switch, so a toggle
         // always ends up in the model.
         CompoundButtonBindingAdapter.setListeners(this.switchControl, null, this.switchControlandroidCheckedAttrChanged);
         this.secondButton.setOnClickListener(this.mCallback14);
         this.thirdButton.setOnClickListener(this.mCallback12);
         this.fourthButton.setOnClickListener(this.mCallback11);
         this.fifthButton.setOnClickListener(this.mCallback13);
         // Each text field gets only the after-change listener that writes into the model; the
         // other watcher slots stay empty.
         TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, this.titleInputandroidTextAttrChanged);
         TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, null, null, this.descriptionInputandroidTextAttrChanged);
      }
      if ((0x604L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, titleTextValue);
      }
      if ((0x601L & dirtyFlags) != 0L) {
         // Also runs after the switch itself wrote the value, so the view and the LiveData end up
         // with the same state.
         CompoundButtonBindingAdapter.setChecked(this.switchControl, ownerNotificationChecked);
      }
      if ((0x602L & dirtyFlags) != 0L) {
         BindingAdapters.setVisible(this.switchControl, ownerNotificationVisible, null, null, null, null);
      }
      if ((dirtyFlags & 0x620L) != 0L) {
         // The checked button id comes straight from the model as an integer.
         this.firstToggleGroup.check(firstToggleCheckedId);
      }
      if ((dirtyFlags & 0x640L) != 0L) {
         TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
      }
      if ((dirtyFlags & 0x700L) != 0L) {
         this.secondToggleGroup.check(secondToggleCheckedId);
      }
      // Writing the model's title back into the field also happens after the user's own edits,
      // since the inverse listener updates the same LiveData.
      if ((0x608L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView3, titleValue);
      }
      if ((dirtyFlags & 0x610L) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView4, descriptionValue);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any set bit, including the 0x400 left by invalidateAll, counts as pending work.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // Assigning instead of OR-ing is enough here because 0x400 is part of every mask in
         // executeBindings, so it alone refreshes every view and reattaches listeners.
         this.mDirtyFlags = 1024L;
      }

      // Schedules executeBindings rather than running it right away.
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean handled = true;
      // localFieldId is the slot passed to updateLiveDataRegistration; each slot n from 0 to 8
      // sets bit 1 << n, e.g. slot 5 sets 32.
      switch (localFieldId) {
         case 0:
            // Only fieldId 0 is handled, meaning the whole LiveData value changed; any other id
            // returns false and sets no bit.
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 1L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 1:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 2L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 2:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 4L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 3:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 8L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 4:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 16L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 5:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 32L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 6:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 64L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 7:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 128L;
               }
            } else {
               handled = false;
            }

            return handled;
         case 8:
            if (fieldId == 0) {
               synchronized (this) {
                  this.mDirtyFlags |= 256L;
               }
            } else {
               handled = false;
            }

            return handled;
         default:
            // Slots outside 0 to 8 are never registered by this binding, so they are reported as
            // not handled.
            return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Only variable id 3 is accepted, the same id that setToggleModel announces; any other id is
      // ignored and returns false.
      if (3 == variableId) {
         this.setToggleModel((EvleRelViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void setToggleModel(@Nullable EvleRelViewModel toggleModel) {
      // The field is set before the flag, so the next pass reads the new model and moves every
      // LiveData observer onto its values.
      this.mToggleModel = toggleModel;
      synchronized (this) {
         // Bit 0x200 is in every value mask but is not 0x400, so all values are re-read while the
         // listeners stay attached.
         this.mDirtyFlags |= 512L;
      }

      // Announces the new model under id 3 to anyone listening for property changes on this
      // binding.
      this.notifyPropertyChanged(3);
      super.requestRebind();
   }
}
