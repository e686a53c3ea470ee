/*
 * Declares the abstract base for a feature item row binding, holding the bindable FeatureItem that
 * subclasses read when they fill in their views.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.featurerequest.viewmodel.FeatureItem;

public abstract class AbstractFeatureItemBinding extends ViewDataBinding {
  @Bindable
  public FeatureItem mFeatureItemViewModel;

  public AbstractFeatureItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
