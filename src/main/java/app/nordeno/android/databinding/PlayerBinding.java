/*
 * Declares the typed binding for a player layout. It exposes a play button, a seek bar and a time
 * label, plus loading, error and empty ViewStubProxy holders. The views are driven by a
 * DeckViewViewModel stored through setPlayer, which the subclass implements.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class PlayerBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy loadingStub;

  @NonNull
  public final ViewStubProxy errorStub;

  @NonNull
  public final ViewStubProxy emptyStub;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Holds the player view model last passed to setPlayer, and may be null.
   */
  @Bindable
  public DeckViewViewModel mPlayer;

  /**
   * Keeps all six views it is given; the stub proxies wrap layouts that are inflated only when
   * shown, so their content views may not exist yet.
   */
  public PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton playButton, AppCompatTextView timeText, SeekBar seekBar,
      ViewStubProxy loadingStub, ViewStubProxy errorStub, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingStub = loadingStub;
    this.errorStub = errorStub;
    this.emptyStub = emptyStub;
    this.timeText = timeText;
    this.playButton = playButton;
    this.seekBar = seekBar;
  }

  public abstract void setPlayer(@Nullable DeckViewViewModel player);
}
