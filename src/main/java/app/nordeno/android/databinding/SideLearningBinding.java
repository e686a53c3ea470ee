/*
 * Base binding for a layout with no separately referenced views; it holds only the
 * SideLearningViewModel that SideLearningBindingImpl reads when binding its root chip.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.SideLearningViewModel;

public abstract class SideLearningBinding extends ViewDataBinding {
    @Bindable
    public SideLearningViewModel viewModel;

    public SideLearningBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
