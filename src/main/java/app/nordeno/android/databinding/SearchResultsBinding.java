/*
 * Abstract base for search layouts that keeps only the search box out of the views passed to its
 * constructor. It holds the GalleriesViewModel that subclasses store in mViewModel from their
 * setViewModel. getViewModel returns that field as last set, null before any set.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.galleries.deckhead.GalleriesViewModel;

public abstract class SearchResultsBinding extends ViewDataBinding {
    @NonNull
    public final com.algolia.instantsearch.ui.views.SearchBox searchBox;
    @Bindable
    public GalleriesViewModel mViewModel;

    public SearchResultsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.algolia.instantsearch.ui.views.Stats galleriesHitCount
        , com.algolia.instantsearch.ui.views.Hits galleriesHits
        , com.algolia.instantsearch.ui.views.SearchBox searchbox
        , androidx.constraintlayout.widget.ConstraintLayout galleriesSearchLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBox = searchbox;
    }
    /**
     * SearchBoxBinding's override stores the argument in mViewModel, which getViewModel then
     * returns.
     */
    public abstract void setViewModel(@Nullable GalleriesViewModel viewModel);

    @Nullable
    public GalleriesViewModel getViewModel() {
        return mViewModel;
    }
}
