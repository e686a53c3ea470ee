/*
 * Abstract binding base that passes only the binding component, root view and observed-field count
 * up to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding3 extends ViewDataBinding {

  public ProgressBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressBar progressBar
        ) {
            super(_bindingComponent, _root, _localFieldCount);
    }

}
