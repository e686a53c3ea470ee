/*
 * Abstract data-binding base whose constructor passes the binding component, root view and local
 * field count to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.nordeno.android.view.galleries.AlgoliaResultView;

public abstract class AlgoliaResultBinding extends ViewDataBinding {
    public AlgoliaResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AlgoliaResultView resultItem
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
