/*
 * Binds a search-results layout that has no variables and no observable fields: the root
 * FrameLayout and one AlgoliaResultView are located once, and each binding pass only clears the
 * dirty flag.
 */
package app.nordeno.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.basic.R;
import app.nordeno.android.view.galleries.AlgoliaResultView;

public class GalleriesSearchResultBinding extends AlgoliaResultBinding {
    /**
     * Gives the view with id galleries_searchresult_to_owndeckhead index 1, so mapBindings puts it
     * at bindings[1] for the superclass, while the root sits at index 0.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    @NonNull
    public final FrameLayout resultsContainer;

    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.galleries_searchresult_to_owndeckhead, 1);
    }

    public GalleriesSearchResultBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, GalleriesSearchResultBinding.sViewsWithIds));
    }

    private GalleriesSearchResultBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Zero observable slots, matching an onFieldChange that tracks nothing and always returns
        // false.
        super(bindingComponent, root, 0, (AlgoliaResultView) bindings[1]);
        this.dirtyFlags = -1L;
        this.resultsContainer = (FrameLayout) bindings[0];
        this.resultsContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit only marks the binding pending until executeBindings clears it.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object observable, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any id while storing nothing; executeBindings reads no variable.
        return true;
    }
}
