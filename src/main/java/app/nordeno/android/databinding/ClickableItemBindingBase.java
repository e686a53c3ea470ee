/*
 * Declares the views of a clickable item row (a title, left and right indicators, and primary and
 * secondary texts) along with the AlgorithmChooserViewModel they display. A subclass passes in the
 * located views and keeps them current from the model.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.deckview.AlgorithmChooserViewModel;

public abstract class ClickableItemBindingBase extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View indicatorLeft;
    @NonNull
    public final View indicatorRight;
    @NonNull
    public final AppCompatTextView primaryText;
    @NonNull
    public final AppCompatTextView secondaryText;
    /**
     * Public and bindable so that the subclass's setVariable can replace it and announce the
     * change. The views above stay fixed once constructed.
     */
    @Bindable
    public AlgorithmChooserViewModel mViewModel;

    public ClickableItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView titleText,
                                       View indicatorLeft, View indicatorRight, AppCompatTextView primaryText, AppCompatTextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.indicatorLeft = indicatorLeft;
        this.indicatorRight = indicatorRight;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
