/*
 * Declares the views of a progress card (images, title, subtitle, score, count and status texts, a
 * loading bar, and play and share icons) along with the MainViewModel they reflect. Subclasses
 * hand every view to the constructor and implement setViewModel to store the model and refresh the
 * card. The views are final and fixed at construction. Only the model reference can change later.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.MainViewModel;

public abstract class ProgressCardBindingBase extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView thumbnailImage;
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView scoreText;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final ImageView playImage;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final AppCompatTextView statusText;
    /**
     * Public and bindable, so an implementation of setViewModel can store a new model here and
     * announce it as a property change.
     */
    @Bindable
    public MainViewModel mViewModel;

    /**
     * The views arrive already located from the inflated layout. This constructor stores them and
     * passes the root and the observable field count to ViewDataBinding.
     */
    public ProgressCardBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView thumbnailImage,
                                  AppCompatImageView iconImage, AppCompatTextView titletext,
                                  AppCompatTextView subtitleText, AppCompatTextView scoreText, ImageView badgeImage,
                                  AppCompatTextView countText, ProgressBar loadingProgress, ImageView playImage,
                                  ImageView shareImage, AppCompatTextView statusText, AppCompatTextView levelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.titleText = titletext;
        this.subtitleText = subtitleText;
        this.scoreText = scoreText;
        this.badgeImage = badgeImage;
        this.countText = countText;
        this.loadingProgress = loadingProgress;
        this.playImage = playImage;
        this.shareImage = shareImage;
        this.statusText = statusText;
    }

    /**
     * Implementations decide how storing the model schedules a rebind; null is allowed by the
     * annotation.
     */
    public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
