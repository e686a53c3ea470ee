/*
 * Abstract binding base that holds a RecyclerView and a bindable GalleriesViewModel item, passing
 * the local field count straight to ViewDataBinding.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.galleries.deckhead.GalleriesViewModel;

public abstract class ListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    public GalleriesViewModel item;

    public ListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses must implement this to store the item and schedule its rebind.
     */
    public abstract void setItem(@Nullable GalleriesViewModel Item);
}
