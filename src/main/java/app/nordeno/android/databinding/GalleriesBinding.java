/*
 * Binds the galleries screen layout, a coordinator with app bar, collapsing toolbar, backdrop,
 * toolbar, tabs and a ViewPager2. The views are resolved only by id into the MainScreenBinding
 * fields. No observable fields are registered, so the only dirty bit is the one invalidateAll
 * sets, and executeBindings simply clears it.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import app.nordeno.android.basic.R;
import app.galleries.deckhead.GalleriesViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class GalleriesBinding extends MainScreenBinding {

    /**
     * Maps six view ids to slots 1 to 6. Slot 0 is the root coordinator, which is found through
     * its layout tag instead.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings. The
     * constructor's invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.galleries_appbar, 1);
        sViewsWithIds.put(R.id.galleries_collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.galleries_backdrop, 3);
        sViewsWithIds.put(R.id.galleries_toolbar, 4);
        sViewsWithIds.put(R.id.galleries_tablayout, 5);
        sViewsWithIds.put(R.id.galleries_viewpager, 6);
    }

    public GalleriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private GalleriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which handles no slots.
        super(bindingComponent, root, 0,
                (AppBarLayout) bindings[1],
                (AppCompatImageView) bindings[3],
                (CollapsingToolbarLayout) bindings[2],
                (CoordinatorLayout) bindings[0],
                (TabLayout) bindings[5],
                (Toolbar) bindings[4],
                (ViewPager2) bindings[6]);

        this.rootCoordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is reported as handled, and any other id returns false.
        if (3 == variableId) {
            GalleriesViewModel viewModel = (GalleriesViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GalleriesViewModel ViewModel) {
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * No view reads a variable, so binding only resets the flags. This makes hasPendingBindings
     * return false afterwards.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
