/*
 * Holds the RecyclerView reference and the bindable view model shared by subclasses such as
 * ProgressBinding, which fills the list from the view model in executeBindings.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

/**
 * Base for layouts holding one RecyclerView. The EvleRelViewModel field is written by the
 * concrete setViewModel.
 */
public abstract class RecyclerViewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable 
    public EvleRelViewModel viewModel;

    /**
     * The RecyclerView arrives already located by the subclass's mapBindings call.
     */
    public RecyclerViewBinding(Object obj, View view, int i2, RecyclerView recyclerView) {
        super(obj, view, i2);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable EvleRelViewModel evleRelViewModel);
}
