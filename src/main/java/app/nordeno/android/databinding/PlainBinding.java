/*
 * Abstract binding with no views or variables of its own; its constructor only forwards its three
 * arguments to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

    public PlainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
