/*
 * Abstract holder for the typed views of a playback control layout, nine buttons and a progress
 * bar, each fixed once in the constructor. The model sits in the @Bindable mCardInfo field, and
 * the abstract setCardInfo is how a parent binding passes it in.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

/**
 * Base for the playback control panel. CardViewActivityBinding passes its CardViewViewModel here through
 * setCardInfo.
 */
public abstract class PlayerControlsBinding2 extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton playButton;
    @NonNull
    public final AppCompatImageButton pauseButton;
    @NonNull
    public final AppCompatImageButton stopButton;
    @NonNull
    public final AppCompatImageButton nextButton;
    @NonNull
    public final AppCompatImageButton prevButton;
    @NonNull
    public final AppCompatImageButton shuffleButton;
    @NonNull
    public final AppCompatImageButton repeatButton;
    @NonNull
    public final MaterialButton volumeButton;
    @NonNull
    public final AppCompatImageButton infoButton;
    @NonNull
    public final ProgressBar progressBar;
    @Bindable
    public CardViewViewModel mCardInfo;

    public PlayerControlsBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageButton playButton
        , AppCompatImageButton pauseButton
        , AppCompatImageButton stopButton
        , AppCompatImageButton nextButton
        , AppCompatImageButton prevButton
        , AppCompatImageButton shuffleButton
        , AppCompatImageButton repeatButton
        , MaterialButton volumeButton
        , AppCompatImageButton infoButton
        , ProgressBar progressBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.stopButton = stopButton;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.volumeButton = volumeButton;
        this.infoButton = infoButton;
        this.progressBar = progressBar;
    }
    /**
     * Called from CardViewActivityBinding.executeBindings whenever its view-model or invalidateAll
     * bit is set, with the same model, possibly null, that the activity binding holds. The panel's
     * bindings then run through executeBindingsOn in that same pass.
     */
    public abstract void setCardInfo(@Nullable CardViewViewModel CardInfo);
}
