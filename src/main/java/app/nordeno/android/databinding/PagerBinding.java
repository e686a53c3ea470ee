/*
 * Abstract binding base for a pager screen. The constructor passes the root and the observable
 * count to ViewDataBinding and keeps the root ConstraintLayout and the close button, and a
 * subclass implements setViewModel to store the view model and rebind.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel;

public abstract class PagerBinding extends ViewDataBinding{
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageButton closeButton;
    /**
     * Marked Bindable so listeners can be told when setViewModel replaces it.
     */
    @Bindable
    public EvleRelViewModel viewModel;

    public PagerBinding(Object obj, View view, int i2, ConstraintLayout constraintLayout, ImageView imageView, AppCompatImageButton appCompatImageButton, TabLayout tabLayout, ViewPager2 viewPager2) {
        super(obj, view, i2);
        this.rootLayout = constraintLayout;
        this.closeButton = appCompatImageButton;
    }

    public abstract void setViewModel(@Nullable EvleRelViewModel evleRelViewModel);
}
