package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel;

/**
 * Stats text layout. The four barriers and the three materialTextView parameters are accepted but
 * not stored. Only the title, value, unit and subtitle texts are exposed.
 */
public abstract class StatsTextBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView valueText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView unitText;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView subtitleText;
    @Bindable
    public DraneVelSideViewModel mStatsViewModel;

    public StatsTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , androidx.constraintlayout.widget.Barrier barrier2
        , androidx.constraintlayout.widget.Barrier barrier3
        , androidx.constraintlayout.widget.Barrier barrier4
        , com.google.android.material.textview.MaterialTextView materialTextView2
        , com.google.android.material.textview.MaterialTextView titleText
        , com.google.android.material.textview.MaterialTextView subtitleText
        , com.google.android.material.textview.MaterialTextView materialTextView
        , com.google.android.material.textview.MaterialTextView valueText
        , com.google.android.material.textview.MaterialTextView materialTextView3
        , com.google.android.material.textview.MaterialTextView unitText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.subtitleText = subtitleText;
    }
}
