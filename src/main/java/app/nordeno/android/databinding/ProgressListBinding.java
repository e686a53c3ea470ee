/*
 * Declares a list screen made of a progress bar and a RecyclerView, with the EvleRelViewModel that
 * feeds them. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding and keeps both views.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a list layout with a progress bar and a bindable EvleRelViewModel. Subclasses
 * implement setViewModel.
 */
public abstract class ProgressListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * The constructor never sets viewModel, so it stays null until a subclass's setViewModel
     * supplies one.
     */
    @Bindable
    public app.nordeno.android.viewmodels.evlerel.EvleRelViewModel viewModel;

    @NonNull
    public final ProgressBar progressBar;

    public ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar, androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable app.nordeno.android.viewmodels.evlerel.EvleRelViewModel viewModel);
}
