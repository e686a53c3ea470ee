/*
 * Declares the view fields of a card layout with an icon, a title and an auto-resizing text, plus
 * a bindable side view model. The constructor hands the binding component, root and observed-field
 * count to ViewDataBinding and keeps the three views as final fields.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.infrastructure.tools.AutoResizeTextView;

public abstract class CardTextBinding extends ViewDataBinding {

    @NonNull
    public final AutoResizeTextView autoText;
    @NonNull
    public final AppCompatImageView iconView;
    /**
     * The constructor never assigns viewModel, so it stays null until other code stores a
     * CardDiscussionSideViewModel here.
     */
    @Bindable
    public app.nordeno.android.viewmodels.carddiscussion.CardDiscussionSideViewModel viewModel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    public CardTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView backgroundCard, AppCompatImageView iconView
        , androidx.appcompat.widget.AppCompatTextView titleText, AutoResizeTextView autoText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.autoText = autoText;
    }
}
