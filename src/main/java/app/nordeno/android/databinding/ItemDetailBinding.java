/*
 * Declares typed references to the views of a detail screen for a SubscriptionsViewModel: text
 * views, material buttons, an image button, a switch, four cards, a divider, a progress bar and an
 * auto-resizing title text. A concrete data binding subclass passes the inflated views to the
 * constructor and implements setItem to store the model. The view fields are final and marked
 * @NonNull, so they are fixed once construction finishes and the annotations promise callers a
 * non-null view.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.infrastructure.tools.AutoResizeTextView;
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class ItemDetailBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView countText;
    @NonNull
    public final AppCompatTextView hintText;
    @NonNull
    public final AppCompatImageButton menuButton;
    @NonNull
    public final SwitchCompat enabledSwitch;
    @NonNull
    public final CardView topCard;
    @NonNull
    public final CardView middleCard;
    @NonNull
    public final CardView bottomCard;
    @NonNull
    public final CardView footerCard;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final MaterialButton tertiaryButton;
    @NonNull
    public final MaterialButton cancelButton;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatTextView detailText;
    @NonNull
    public final AppCompatTextView statusText;
    @NonNull
    public final AppCompatTextView dateText;
    @NonNull
    public final AppCompatTextView timeText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final AutoResizeTextView titleAutoText;
    @Bindable
    public SubscriptionsViewModel item;

    /**
     * Many parameters share a type, AppCompatTextView above all, and each stored field takes the
     * argument of the same name. Reordering the parameters or the caller's arguments would
     * therefore silently swap views without any compile error.
     */
    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton actionButton, AppCompatTextView titleText, AppCompatTextView titleLabelText,
        AppCompatTextView subtitleText, AppCompatTextView countText, AppCompatTextView hintText,
        AppCompatImageButton menuButton, SwitchCompat enabledSwitch, CardView topCard, CardView middleCard,
        CardView bottomCard, CardView footerCard, MaterialButton primaryButton,
        AppCompatTextView valueLabelText, AppCompatTextView valueHintText, AppCompatTextView valueText,
        AppCompatTextView labelText, AppCompatTextView labelHintText, AppCompatTextView labelCaptionText,
        MaterialButton secondaryButton, MaterialButton tertiaryButton, MaterialButton cancelButton,
        View divider, AppCompatTextView detailLabelText, AppCompatTextView detailText,
        AppCompatTextView statusText, AppCompatTextView dateText, AppCompatTextView dateLabelText,
        AppCompatTextView timeLabelText, AppCompatTextView timeText, ProgressBar progressBar,
        AppCompatTextView footerText, AutoResizeTextView titleAutoText, AppCompatTextView titleAutoLabelText,
        ScrollView scrollView, Toolbar toolbar) {
        // ViewDataBinding keeps the binding component, the root view and the count of observable
        // local fields the subclass will watch. Java requires this call before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.hintText = hintText;
        this.menuButton = menuButton;
        this.enabledSwitch = enabledSwitch;
        this.topCard = topCard;
        this.middleCard = middleCard;
        this.bottomCard = bottomCard;
        this.footerCard = footerCard;
        this.primaryButton = primaryButton;
        this.valueText = valueText;
        this.labelText = labelText;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.cancelButton = cancelButton;
        this.divider = divider;
        this.detailText = detailText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.progressBar = progressBar;
        this.footerText = footerText;
        this.titleAutoText = titleAutoText;
    }

    public abstract void setItem(@Nullable SubscriptionsViewModel item);
}
