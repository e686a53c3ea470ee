/*
 * Declares typed references to the views of a status layout, made up of several text views and six
 * icon image views, together with the CardViewViewModel they display. A concrete binding subclass
 * supplies the views through the constructor and implements setStatus.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.cardview.CardViewViewModel;

public abstract class StatusBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatTextView captionText;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final AppCompatImageView fourthIcon;
    @NonNull
    public final AppCompatImageView fifthIcon;
    @NonNull
    public final AppCompatImageView sixthIcon;
    @NonNull
    public final AppCompatTextView leftText;
    @NonNull
    public final AppCompatTextView rightText;
    /**
     * Model shown by the layout; it is null until set, and setStatus accepts null.
     */
    @Bindable
    public CardViewViewModel status;

    /**
     * All eleven view parameters are either text views or image views, and each field takes the
     * argument of the same name. The caller's argument order therefore decides which view lands in
     * which field, and a swap compiles without error.
     */
    public StatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView titleText, AppCompatTextView valueText, AppCompatImageView firstIcon,
        AppCompatImageView secondIcon, AppCompatTextView captionText, AppCompatImageView thirdIcon,
        AppCompatImageView fourthIcon, AppCompatImageView fifthIcon, AppCompatImageView sixthIcon,
        AppCompatTextView leftText, AppCompatTextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.captionText = captionText;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public abstract void setStatus(@Nullable CardViewViewModel status);
}
