/*
 * Shows the result of a practice session: sixteen observables of a SummaryViewModel drive texts,
 * visibilities, progress bars, an icon and a list, and four click listeners send taps back to the
 * model. setItem or setVariable stores the model and marks the item bit, and onFieldChange marks
 * one bit per observable when it changes. executeBindings then takes and clears the bits and
 * updates only the views whose bits are set, re-subscribing to each observable it reads. Three of
 * the listeners dismiss the summary; the fourth logs an event, collapses the details and sends
 * feedback.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.basic.R;
import app.nordeno.android.generated.callback.ClickListener;
import app.nordeno.android.infrastructure.io.AnalyticsLogger;
import app.adapter.BindingAdapters;
import app.adapter.AppHelper;
import app.nordeno.android.business.MutexStats;
import app.nordeno.android.infrastructure.NordeNoApplication;
import app.nordeno.android.viewmodels.main.SummaryViewModel;
import app.nordeno.android.viewmodels.feedback.FeedbackSender;

import com.google.android.material.button.MaterialButton;

/**
 * Binds a SummaryViewModel to the practice summary layout. In dirtyFlags, bits 0 to 15
 * (0x1 to 0x8000) stand for the view model's observables. Bit 16 (0x10000) is the item variable
 * and bit 17 (0x20000) is a full rebind, so all eighteen together are 0x3ffff.
 */
public class PracticeSummaryBinding extends PlayerControlsBinding implements ClickListener.ClickHandler {
  /**
   * Tells mapBindings which array slot receives each view found by layout id; these fill slots 19
   * to 28, after slots 0 to 18 used for the other views.
   */
  @Nullable
  public static final SparseIntArray sIdsToIndex = new SparseIntArray();

  public long dirtyFlags;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatTextView closeTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout levelUpLayout;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final RelativeLayout maybeLayout;

  @NonNull
  public final RelativeLayout yesLayout;

  @NonNull
  public final ImageView scoreIcon;

  @NonNull
  public final RelativeLayout noLayout;

  @NonNull
  public final MaterialButton dismissButton;

  // the summary views the base class takes by id but does not keep
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final AppCompatTextView levelUpText;

  @NonNull
  public final ProgressBar yesProgress;

  @Nullable
  public final View.OnClickListener feedbackClickListener;

  @Nullable
  public final View.OnClickListener closeClickListener;

  @Nullable
  public final View.OnClickListener yesClickListener;

  @Nullable
  public final View.OnClickListener noClickListener;

  static {
    sIdsToIndex.put(R.id.summary_title, 19);
    sIdsToIndex.put(R.id.summary_feedback_text, 20);
    sIdsToIndex.put(R.id.summary_progressYes, 21);
    sIdsToIndex.put(R.id.summary_no, 22);
    sIdsToIndex.put(R.id.summary_maybe, 23);
    sIdsToIndex.put(R.id.summary_yes, 24);
    sIdsToIndex.put(R.id.summary_before_scoreicon, 25);
    sIdsToIndex.put(R.id.summary_after_scoreicon, 26);
    sIdsToIndex.put(R.id.summary_levelup, 27);
    sIdsToIndex.put(R.id.summary_dismiss_button, 28);
  }

  public PracticeSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
    // 29 is the size of the slot array, one entry for each of slots 0 to 28.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 29, null, sIdsToIndex));
  }

  private PracticeSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] array) {
    // 16 is the number of observable slots the base reserves, matching registrations 0 to 15 in
    // executeBindings and the cases of onFieldChange. Several base-class views come from the
    // id-mapped slots 19 to 28.
    super(bindingComponent, view, 16, (ImageView) array[26 /*summary_after_scoreicon*/], (AppCompatTextView) array[16], (AppCompatTextView) array[5], (AppCompatTextView) array[9], (AppCompatTextView) array[10], (AppCompatTextView) array[8], (ProgressBar) array[13], (ImageView) array[25 /*summary_before_scoreicon*/], (MaterialButton) array[28 /*summary_dismiss_button*/], (TextView) array[20 /*summary_feedback_text*/], (AppCompatImageButton) array[2], (AppCompatTextView) array[27 /*summary_levelup*/], (AppCompatImageView) array[23 /*summary_maybe*/], (AppCompatImageView) array[22 /*summary_no*/], (ProgressBar) array[6], (ProgressBar) array[7], (ProgressBar) array[21 /*summary_progressYes*/], (AppCompatTextView) array[19 /*summary_title*/], (AppCompatImageView) array[24 /*summary_yes*/]);
    dirtyFlags = -1;
    rootLayout = (RelativeLayout) array[0];
    rootLayout.setTag(null);
    closeTextView = (AppCompatTextView) array[1];
    closeTextView.setTag(null);
    recyclerView = (RecyclerView) array[11];
    recyclerView.setTag(null);
    levelUpLayout = (RelativeLayout) array[12];
    levelUpLayout.setTag(null);
    scoreText = (TextView) array[14];
    scoreText.setTag(null);
    maybeLayout = (RelativeLayout) array[15];
    maybeLayout.setTag(null);
    yesLayout = (RelativeLayout) array[17];
    yesLayout.setTag(null);
    scoreIcon = (ImageView) array[18];
    scoreIcon.setTag(null);
    noLayout = (RelativeLayout) array[3];
    noLayout.setTag(null);
    dismissButton = (MaterialButton) array[4];
    dismissButton.setTag(null);
    // These read the same slots that were passed to the base constructor, so each field is the
    // same view object the base received.
    titleText = (AppCompatTextView) array[19];
    feedbackText = (TextView) array[20];
    levelUpText = (AppCompatTextView) array[27];
    yesProgress = (ProgressBar) array[21];
    durationText.setTag(null);
    artistText.setTag(null);
    feedbackText.setTag(null);
    titleText.setTag(null);
    levelUpText.setTag(null);
    volumeBar.setTag(null);
    playButton.setTag(null);
    yesProgress.setTag(null);
    bufferBar.setTag(null);
    setRootTag(view);
    // listeners
    feedbackClickListener = new ClickListener(this, 4);
    closeClickListener = new ClickListener(this, 1);
    yesClickListener = new ClickListener(this, 2);
    noClickListener = new ClickListener(this, 3);
    // invalidateAll sets only the full-rebind bit, which on its own makes executeBindings refresh
    // every view and attach all four listeners.
    invalidateAll();
  }

  // ids match the ClickListener instances created in the constructor
  @Override
  public final void onClick(int id, View view) {
    SummaryViewModel viewModel;
    switch(id) {
      // Ids 1 to 3 belong to the close text, the play button and the no layout, and all three only
      // dismiss; with no item the tap is ignored.
      case 1:
      viewModel = mItem;
      if (viewModel != null) {
        viewModel.dismiss();
      }
      return;

      case 2:
      viewModel = mItem;
      if (viewModel != null) {
        viewModel.dismiss();
      }
      return;

      case 3:
      viewModel = mItem;
      if (viewModel != null) {
        viewModel.dismiss();
      }
      return;

      // Id 4 is attached to dismissButton by executeBindings, so that button runs this feedback
      // branch.
      case 4:
      viewModel = mItem;
      if (viewModel != null) {
        MutexStats mutexStats = MutexStats.INSTANCE;
        // Any failure in logging, disabling the button or opening the feedback form is reported and
        // not rethrown. A step after the one that throws is skipped.
        try {
          AnalyticsLogger.INSTANCE.logEventValue("sum_feed", null);
          AppHelper.disableForAWhile(viewModel.flow(), view, 2000L);
          // Setting the details flag to false marks observable slot 6, which on the next bind
          // hides noLayout.
          viewModel.getDetailsExpanded().set(false);
          FeedbackSender.INSTANCE.send(view);
        } catch (Throwable e) {
          NordeNoApplication.Companion.log(e, "onClickFeedback_SummaryViewModel", false);
        }
      }
      return;
    }
  }

  @Override
  public void setItem(@Nullable SummaryViewModel item) {
    this.mItem = item;
    synchronized(this) {
      // With the item bit set, every observable block in executeBindings runs, because each
      // block's mask includes 0x30000.
      dirtyFlags |= 0x10000L;
    }
    // Announces property id 3, the same id that setVariable accepts for the item.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Flags are taken and cleared under the lock, so a change marked while the views are being
      // updated sets a fresh bit and is handled by the next pass.
      this.dirtyFlags = 0L;
    }
    SummaryViewModel item = this.mItem;
    String beforeScoreTextValue;
    boolean maybeVisibleValue;
    boolean feedbackVisibleValue;
    boolean yesVisibleValue;
    boolean levelUpVisibleValue;
    String levelUpTextValue;
    int scoreIconResValue;
    ObservableArrayList summaryItems;
    String feedbackTextValue;
    String titleTextValue;
    String scoreTextValue;
    String afterScoreTextValue;
    int noProgressValue;
    int yesProgressValue;
    int beforeProgressValue;
    int maxProgressValue;

    // When none of the eighteen bits is set, every value keeps its default, and no view below is
    // touched because each later test fails as well.
    if ((dirtyFlags & 0x3ffffL) != 0L) {
      // Each block runs for its own observable bit or for the item or full-rebind bit. If only the
      // level icon changed, the flags are 0x1: 0x1 & 0x30001 is nonzero, so this block reads the
      // icon again, while 0x1 & 0x30002 is zero and the next block is skipped.
      if ((dirtyFlags & 0x30001L) != 0L) {
        ObservableInt scoreIconResField = item != null ? item.getLevelIcon() : null;
        // updateRegistration points slot 0 at the current item's observable, so after a new item
        // only its fields report changes; with a null item the slot is given null.
        updateRegistration(0, scoreIconResField);
        // A null item or a null field gives 0, false or null, and that default is what the view
        // receives.
        scoreIconResValue = scoreIconResField != null ? scoreIconResField.get() : 0;
      } else {
        scoreIconResValue = 0;
      }
      if ((dirtyFlags & 0x30002L) != 0L) {
        ObservableField<String> beforeScoreTextField = item != null ? item.getAnswerNoText() : null;
        updateRegistration(1, beforeScoreTextField);
        beforeScoreTextValue = beforeScoreTextField != null ? beforeScoreTextField.get() : null;
      } else {
        beforeScoreTextValue = null;
      }
      if ((dirtyFlags & 0x30004L) != 0L) {
        summaryItems = item != null ? item.getDeckSummaries() : null;
        // The list itself is registered in slot 2, so a change reported for it marks 0x4 and hands
        // the list to the recycler view again.
        updateRegistration(2, summaryItems);
      } else {
        summaryItems = null;
      }
      if ((dirtyFlags & 0x30008L) != 0L) {
        ObservableBoolean maybeVisibleField = item != null ? item.getPracticeVisible() : null;
        updateRegistration(3, maybeVisibleField);
        maybeVisibleValue = maybeVisibleField != null ? maybeVisibleField.get() : false;
      } else {
        maybeVisibleValue = false;
      }
      if ((dirtyFlags & 0x30010L) != 0L) {
        ObservableField<String> scoreTextField = item != null ? item.getTotalAnswersText() : null;
        updateRegistration(4, scoreTextField);
        scoreTextValue = scoreTextField != null ? scoreTextField.get() : null;
      } else {
        scoreTextValue = null;
      }
      if ((dirtyFlags & 0x30020L) != 0L) {
        ObservableField<String> titleTextField = item != null ? item.getScoreGainedLabel() : null;
        updateRegistration(5, titleTextField);
        titleTextValue = titleTextField != null ? titleTextField.get() : null;
      } else {
        titleTextValue = null;
      }
      if ((dirtyFlags & 0x30040L) != 0L) {
        // This flag controls noLayout's visibility, and the feedback tap sets it to false.
        ObservableBoolean feedbackVisibleField = item != null ? item.getDetailsExpanded() : null;
        updateRegistration(6, feedbackVisibleField);
        feedbackVisibleValue = feedbackVisibleField != null ? feedbackVisibleField.get() : false;
      } else {
        feedbackVisibleValue = false;
      }
      if ((dirtyFlags & 0x30080L) != 0L) {
        ObservableField<String> feedbackTextField = item != null ? item.getAnswerMaybeText() : null;
        updateRegistration(7, feedbackTextField);
        feedbackTextValue = feedbackTextField != null ? feedbackTextField.get() : null;
      } else {
        feedbackTextValue = null;
      }
      if ((dirtyFlags & 0x30100L) != 0L) {
        ObservableInt beforeProgressField = item != null ? item.getScorePercent() : null;
        updateRegistration(8, beforeProgressField);
        beforeProgressValue = beforeProgressField != null ? beforeProgressField.get() : 0;
      } else {
        beforeProgressValue = 0;
      }
      if ((dirtyFlags & 0x30200L) != 0L) {
        ObservableInt maxProgressField = item != null ? item.getTotalAnswers() : null;
        updateRegistration(9, maxProgressField);
        maxProgressValue = maxProgressField != null ? maxProgressField.get() : 0;
      } else {
        maxProgressValue = 0;
      }
      if ((dirtyFlags & 0x30400L) != 0L) {
        ObservableInt noProgressField = item != null ? item.getAnswerNoCount() : null;
        updateRegistration(10, noProgressField);
        noProgressValue = noProgressField != null ? noProgressField.get() : 0;
      } else {
        noProgressValue = 0;
      }
      if ((dirtyFlags & 0x30800L) != 0L) {
        ObservableField<String> afterScoreTextField = item != null ? item.getAnswerYesText() : null;
        updateRegistration(11, afterScoreTextField);
        afterScoreTextValue = afterScoreTextField != null ? afterScoreTextField.get() : null;
      } else {
        afterScoreTextValue = null;
      }
      if ((dirtyFlags & 0x31000L) != 0L) {
        ObservableBoolean yesVisibleField = item != null ? item.getCorrectVisible() : null;
        updateRegistration(12, yesVisibleField);
        yesVisibleValue = yesVisibleField != null ? yesVisibleField.get() : false;
      } else {
        yesVisibleValue = false;
      }
      if ((dirtyFlags & 0x32000L) != 0L) {
        ObservableBoolean levelUpVisibleField = item != null ? item.getBonusVisible() : null;
        updateRegistration(13, levelUpVisibleField);
        levelUpVisibleValue = levelUpVisibleField != null ? levelUpVisibleField.get() : false;
      } else {
        levelUpVisibleValue = false;
      }
      if ((dirtyFlags & 0x34000L) != 0L) {
        ObservableInt yesProgressField = item != null ? item.getScoreTotal() : null;
        updateRegistration(14, yesProgressField);
        yesProgressValue = yesProgressField != null ? yesProgressField.get() : 0;
      } else {
        yesProgressValue = 0;
      }
      if ((dirtyFlags & 0x38000L) != 0L) {
        ObservableField<String> levelUpTextField = item != null ? item.getScoreHint() : null;
        updateRegistration(15, levelUpTextField);
        levelUpTextValue = levelUpTextField != null ? levelUpTextField.get() : null;
      } else {
        levelUpTextValue = null;
      }
    } else {
      levelUpTextValue = null;
      afterScoreTextValue = null;
      yesProgressValue = 0;
      summaryItems = null;
      beforeScoreTextValue = null;
      maxProgressValue = 0;
      maybeVisibleValue = false;
      noProgressValue = 0;
      scoreTextValue = null;
      feedbackVisibleValue = false;
      titleTextValue = null;
      beforeProgressValue = 0;
      feedbackTextValue = null;
      scoreIconResValue = 0;
      yesVisibleValue = false;
      levelUpVisibleValue = false;
    }

    // The four listeners are final fields created once in the constructor, so attaching them on a
    // full rebind is enough. The close text gets id 1, noLayout id 3, dismissButton id 4 and
    // playButton id 2.
    if ((dirtyFlags & 0x20000L) != 0L) {
      closeTextView.setOnClickListener(closeClickListener);
      noLayout.setOnClickListener(noClickListener);
      dismissButton.setOnClickListener(feedbackClickListener);
      playButton.setOnClickListener(yesClickListener);
    }
    if ((dirtyFlags & 0x30004L) != 0L) {
      // The whole observable list is passed on each time, together with the two fixed name
      // strings.
      BindingAdapters.setRecyclerViewData(recyclerView, summaryItems, "PracticeSummaryAdapter", "linear", null);
    }
    if ((dirtyFlags & 0x32000L) != 0L) {
      BindingAdapters.setVisible(levelUpLayout, levelUpVisibleValue, null, null, null, null);
    }
    if ((dirtyFlags & 0x30010L) != 0L) {
      TextViewBindingAdapter.setText(scoreText, scoreTextValue);
    }
    if ((dirtyFlags & 0x30008L) != 0L) {
      BindingAdapters.setVisible(maybeLayout, maybeVisibleValue, null, null, null, null);
    }
    if ((dirtyFlags & 0x31000L) != 0L) {
      BindingAdapters.setVisible(yesLayout, yesVisibleValue, null, null, null, null);
    }
    if ((dirtyFlags & 0x30001L) != 0L) {
      BindingAdapters.setImageRes(scoreIcon, scoreIconResValue);
    }
    if ((dirtyFlags & 0x30040L) != 0L) {
      BindingAdapters.setVisible(noLayout, feedbackVisibleValue, null, null, null, null);
    }
    if ((dirtyFlags & 0x30002L) != 0L) {
      // Some texts go to views held by the base class: the answer-no text fills durationText, and
      // the answer-yes text fills artistText.
      TextViewBindingAdapter.setText(durationText, beforeScoreTextValue);
    }
    if ((dirtyFlags & 0x30800L) != 0L) {
      TextViewBindingAdapter.setText(artistText, afterScoreTextValue);
    }
    if ((dirtyFlags & 0x30080L) != 0L) {
      TextViewBindingAdapter.setText(feedbackText, feedbackTextValue);
    }
    if ((dirtyFlags & 0x30020L) != 0L) {
      TextViewBindingAdapter.setText(titleText, titleTextValue);
    }
    if ((dirtyFlags & 0x38000L) != 0L) {
      TextViewBindingAdapter.setText(levelUpText, levelUpTextValue);
    }
    if ((dirtyFlags & 0x30100L) != 0L) {
      // The score percent sets the progress of volumeBar, which keeps its own maximum.
      volumeBar.setProgress(beforeProgressValue);
    }
    if ((dirtyFlags & 0x30200L) != 0L) {
      // Both bars take the total answer count as their maximum, and this comes before the progress
      // calls below. ProgressBar clamps progress to its maximum, so with a new total of 150 and a
      // count of 120 in the same pass, this order keeps 120 rather than cutting it to an older,
      // smaller maximum.
      yesProgress.setMax(maxProgressValue);
      bufferBar.setMax(maxProgressValue);
    }
    if ((dirtyFlags & 0x34000L) != 0L) {
      yesProgress.setProgress(yesProgressValue);
    }
    if ((dirtyFlags & 0x30400L) != 0L) {
      bufferBar.setProgress(noProgressValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including one marked by onFieldChange after the last bind, means a bind is
      // still owed.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because the full-rebind bit already makes every block run.
        dirtyFlags = 0x20000L;
    }
    requestRebind();
  }

  // each observable of the view model marks its own dirty bit
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case number is the slot given to updateRegistration in executeBindings, so case n sets
    // bit 1 << n; for example, slot 10 (the no-answer count) sets 0x400. A field id other than 0
    // leaves the flags untouched and returns false.
    switch (localFieldId) {
      case 0:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      return false;
      case 1:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
      return false;
      case 2:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
      return false;
      case 3:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x8L;
        }
        return true;
      }
      return false;
      case 4:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x10L;
        }
        return true;
      }
      return false;
      case 5:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x20L;
        }
        return true;
      }
      return false;
      case 6:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x40L;
        }
        return true;
      }
      return false;
      case 7:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x80L;
        }
        return true;
      }
      return false;
      case 8:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x100L;
        }
        return true;
      }
      return false;
      case 9:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x200L;
        }
        return true;
      }
      return false;
      case 10:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x400L;
        }
        return true;
      }
      return false;
      case 11:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x800L;
        }
        return true;
      }
      return false;
      case 12:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x1000L;
        }
        return true;
      }
      return false;
      case 13:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x2000L;
        }
        return true;
      }
      return false;
      case 14:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x4000L;
        }
        return true;
      }
      return false;
      case 15:
      if (fieldId == 0) {
        synchronized(this) {
          dirtyFlags |= 0x8000L;
        }
        return true;
      }
      return false;
      default:
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (3 == variableId) {
      // The cast throws ClassCastException for any other type; null passes through and clears
      // every bound value on the next bind.
      setItem((SummaryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }
}
