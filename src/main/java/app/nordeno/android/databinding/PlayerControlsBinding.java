package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.main.PracticeSummaryViewModel;

/**
 * Holds the player control views, bound to a practice summary model.
 */
public abstract class PlayerControlsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ProgressBar bufferBar;

  @NonNull
  public final ProgressBar volumeBar;

  @NonNull
  public final AppCompatTextView volumeText;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView artistText;

  @Bindable
  public PracticeSummaryViewModel mItem;

  /**
   * Views are matched by parameter name, not by field order. bufferBar, volumeBar and progressBar
   * share a type, so swapping them still compiles and binds the wrong bar.
   */
  public PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView nextButton, AppCompatTextView timeText, AppCompatTextView durationText,
      AppCompatTextView labelText, AppCompatTextView volumeText, AppCompatTextView artistText,
      ProgressBar bufferBar, ImageView prevButton, MaterialButton actionButton,
      TextView statusText, AppCompatImageButton playButton, AppCompatTextView speedText,
      AppCompatImageView repeatButton, AppCompatImageView shuffleButton, ProgressBar volumeBar,
      ProgressBar progressBar, ProgressBar loadingBar, AppCompatTextView titleText,
      AppCompatImageView menuButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // Nine of the nineteen views become fields. The rest, such as the skip, shuffle and menu
    // buttons, are not kept here.
    this.timeText = timeText;
    this.durationText = durationText;
    this.labelText = labelText;
    this.bufferBar = bufferBar;
    this.volumeBar = volumeBar;
    this.volumeText = volumeText;
    this.playButton = playButton;
    this.progressBar = progressBar;
    this.artistText = artistText;
  }

  public abstract void setItem(@Nullable PracticeSummaryViewModel item);

  @Nullable
  public PracticeSummaryViewModel getItem() {
    return mItem;
  }
}
