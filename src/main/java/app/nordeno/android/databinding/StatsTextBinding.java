/*
 * Abstract holder for the stats text layout's views and its DraneVelSideViewModel. The class
 * declares no setter, so viewModel is reached only as a public field.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel;

/**
 * Stats text layout. The four barriers and the three materialTextView parameters are accepted but
 * not stored. Only the box label, placeholder, next date and last date texts are exposed.
 */
public abstract class StatsTextBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textview.MaterialTextView boxLabelText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView nextDateText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView placeholderText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView lastDateText;
    @Bindable
    public DraneVelSideViewModel viewModel;

    /**
     * The parameters are positional and mostly share one type, so a caller must pass views in
     * exactly this order. boxLabelText is the sixth argument, lastDateText the seventh,
     * nextDateText the ninth and placeholderText the eleventh; a swap would compile but bind the
     * wrong view.
     */
    public StatsTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.constraintlayout.widget.Barrier barrier2
        , androidx.constraintlayout.widget.Barrier barrier3
        , androidx.constraintlayout.widget.Barrier barrier4
        , com.google.android.material.textview.MaterialTextView materialTextView2
        , com.google.android.material.textview.MaterialTextView boxLabelText
        , com.google.android.material.textview.MaterialTextView lastDateText
        , com.google.android.material.textview.MaterialTextView materialTextView
        , com.google.android.material.textview.MaterialTextView nextDateText
        , com.google.android.material.textview.MaterialTextView materialTextView3
        , com.google.android.material.textview.MaterialTextView placeholderText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boxLabelText = boxLabelText;
        this.nextDateText = nextDateText;
        this.placeholderText = placeholderText;
        this.lastDateText = lastDateText;
    }
}
