/*
 * Declares the view fields of a deck statistics card: header, label, subtitle, upper and lower
 * texts, a value with two captions, a footer, several icons and a ConstraintLayout for the
 * content. The constructor receives the views in layout order, passes the binding component, root
 * and observed-field count to ViewDataBinding, and keeps a subset of the views as final fields.
 * Subclasses implement setViewModel to attach a DeckHeadGalleriesViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class StatsBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView badgeIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstCaption;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView footerText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView headerText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView lowerText;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * defaultId is a static constant fixed at 0 and does not depend on any instance.
     */
    public static final int defaultId = 0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightIcon;
    @Bindable
    public app.galleries.deckhead.DeckHeadGalleriesViewModel viewModel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondCaption;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView upperText;

    @NonNull
    public final AppCompatTextView valueText;

    /**
     * Many parameters share a type, so a caller that swaps two text or image arguments still
     * compiles but binds the wrong view. The parameter order, not the field order, decides which
     * view each field receives.
     */
    public StatsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView headerIcon, AppCompatTextView headerText
        , AppCompatImageView labelIcon, AppCompatTextView labelText
        , AppCompatTextView subtitleText, AppCompatTextView lowerText
        , AppCompatImageView lowerIcon, RelativeLayout linearLayout2
        , AppCompatTextView upperText, AppCompatImageView badgeIcon
        , ConstraintLayout rootLayout, AppCompatImageView leftIcon
        , AppCompatTextView valueText, AppCompatTextView firstCaption
        , AppCompatImageView rightIcon, AppCompatImageView footerIcon
        , AppCompatTextView secondCaption, AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.labelText = labelText;
        this.subtitleText = subtitleText;
        this.lowerText = lowerText;
        this.upperText = upperText;
        this.badgeIcon = badgeIcon;
        // The view passed as rootLayout is stored as contentLayout.
        this.contentLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.valueText = valueText;
        this.firstCaption = firstCaption;
        this.rightIcon = rightIcon;
        this.secondCaption = secondCaption;
        this.footerText = footerText;
    }

    /**
     * The constructor leaves viewModel null, so this method is the declared way to supply it.
     */
    public abstract void setViewModel(@Nullable app.galleries.deckhead.DeckHeadGalleriesViewModel viewModel);
}
