/*
 * Abstract holder for the main screen layout that keeps only the root CoordinatorLayout. The app
 * bar, toolbar image, collapsing toolbar, tabs, toolbar and ViewPager2 passed to the constructor
 * are not stored. Subclasses implement setViewModel to bind a GalleriesViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.galleries.deckhead.GalleriesViewModel;

public abstract class MainScreenBinding extends ViewDataBinding {
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator;

    public MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout globalActionBar
        , androidx.appcompat.widget.AppCompatImageView toolbarImage
        , com.google.android.material.appbar.CollapsingToolbarLayout toolbarLayout
        , androidx.coordinatorlayout.widget.CoordinatorLayout rootCoordinator
        , com.google.android.material.tabs.TabLayout tabs
        , androidx.appcompat.widget.Toolbar toolbar
        , androidx.viewpager2.widget.ViewPager2 tabViewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootCoordinator = rootCoordinator;
    }
    /**
     * No field is declared for the view model here, so each subclass decides where it is kept.
     */
    public abstract void setViewModel(@Nullable GalleriesViewModel viewModel);
}
