/*
 * Declares the report-abuse screen's send button and reason spinner along with the
 * ReportAbuseViewModel behind them. A subclass hands in the located views, including the toolbar,
 * and implements setViewModel to store the model and schedule a rebind.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.reportabuse.jobs.ReportAbuseViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ReportAbuseBindingBase extends ViewDataBinding {

    @NonNull
    public final FloatingActionButton sendButton;
    @NonNull
    public final Spinner reasonSpinner;
    /**
     * Public and bindable so that an implementation of setViewModel can replace it and announce
     * the change.
     */
    @Bindable
    public ReportAbuseViewModel mViewModel;

    public ReportAbuseBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton sendButton,
                                       Spinner reasonSpinner, Toolbar summarybarReportabuse) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendButton = sendButton;
        this.reasonSpinner = reasonSpinner;
    }

    /**
     * Null is accepted, and the bound views then read no values from a model.
     */
    public abstract void setViewModel(@Nullable ReportAbuseViewModel viewModel);
}
