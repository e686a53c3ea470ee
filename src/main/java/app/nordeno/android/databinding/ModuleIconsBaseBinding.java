/*
 * Holds a container and two icon views for a layout binding that a subclass completes; the
 * constructor forwards the binding component, root and observable slot count to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so a concrete subclass must supply the views and implement ViewDataBinding's abstract
 * binding methods.
 */
@SuppressWarnings("unchecked")
public abstract class ModuleIconsBaseBinding extends ViewDataBinding {
  @SuppressWarnings("unused")
  @NonNull
  public final ConstraintLayout container;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView leftIcon;

  @SuppressWarnings("unused")
  @NonNull
  public final ImageView rightIcon;

  public ModuleIconsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView leftIcon, ImageView rightIconBg, ImageView rightIcon,
      AppCompatTextView title, AppCompatTextView subTitle, AppCompatTextView detail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }
}
