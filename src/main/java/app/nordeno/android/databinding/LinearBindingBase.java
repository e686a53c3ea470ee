/*
 * Adds nothing to ViewDataBinding; it passes the binding component, root and observed-field count
 * straight through.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LinearBindingBase extends ViewDataBinding  {

    public LinearBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
