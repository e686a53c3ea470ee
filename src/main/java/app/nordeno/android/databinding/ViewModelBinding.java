/*
 * Abstract ViewDataBinding base that holds an EvleRelViewModel reference. Its constructor forwards
 * only the component, root and observed-field count, and getViewModel reads the public mViewModel
 * field directly.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

/**
 * Base for bindings that expose a EvleRelViewModel. Concrete subclasses store it in mViewModel
 * through setViewModel.
 */
public abstract class ViewModelBinding extends ViewDataBinding {
    @Bindable
    public EvleRelViewModel mViewModel;

  public ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton negativeButton
        , AppCompatTextView messageView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable EvleRelViewModel ViewModel);

    @Nullable
    public EvleRelViewModel getViewModel() {
        return mViewModel;
    }

}
