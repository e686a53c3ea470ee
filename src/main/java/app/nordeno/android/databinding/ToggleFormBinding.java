/*
 * Abstract holder of final, typed view references for a form layout: a root RelativeLayout, five
 * MaterialButtons, two MaterialButtonToggleGroups, a switch and two text views. The constructor
 * receives the layout's views in a fixed positional order and stores them once; a concrete
 * subclass decides how the @Bindable mToggleModel reaches those views.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;

import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

/**
 * Base for a deck-edit form with two toggle groups, bound to a EvleRelViewModel through
 * setToggleModel.
 */
public abstract class ToggleFormBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final SwitchCompat switchControl;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final MaterialButton thirdButton;
    @NonNull
    public final MaterialButtonToggleGroup firstToggleGroup;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final MaterialButton fourthButton;
    @NonNull
    public final MaterialButton fifthButton;
    @NonNull
    public final MaterialButtonToggleGroup secondToggleGroup;
    @Bindable
    public EvleRelViewModel mToggleModel;

    /**
     * Argument order is positional and must match the order in which the concrete subclass passes
     * its mapped views. Several parameters share a type, such as the five MaterialButtons and
     * several AppCompatTextViews, so a swap would compile and silently wire the wrong view to a
     * field.
     */
    public ToggleFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , MaterialButton firstButton
        , TextInputLayout firstInputLayout
        , AppCompatTextView titleText
        , SwitchCompat switchControl
        , MaterialButton secondButton
        , MaterialButton thirdButton
        , AppCompatTextView hintText
        , MaterialButtonToggleGroup firstToggleGroup
        , Guideline firstGuideline
        , TextInputLayout secondInputLayout
        , AppCompatTextView subtitleText
        , MaterialButton fourthButton
        , MaterialButton fifthButton
        , AppCompatTextView footerText
        , MaterialButtonToggleGroup secondToggleGroup
        , Guideline secondGuideline
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.switchControl = switchControl;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstToggleGroup = firstToggleGroup;
        this.subtitleText = subtitleText;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.secondToggleGroup = secondToggleGroup;
    }
    public abstract void setToggleModel(@Nullable EvleRelViewModel ToggleModel);
}
