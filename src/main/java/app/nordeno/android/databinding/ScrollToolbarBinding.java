/*
 * Abstract binding base for a horizontally scrolling toolbar with back and menu buttons and five
 * nested search-item bindings. The constructor passes the root and the observable count to
 * ViewDataBinding and keeps each view and nested binding as a final field. No setter for the
 * DeckCardViewModel is declared in this class.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel;

public abstract class ScrollToolbarBinding extends ViewDataBinding{
    @NonNull
    public final MaterialButton backButton;
    @NonNull
    public final AppCompatImageButton menuButton;
    /**
     * Each item is the binding of an included layout, so that item's own views and variables are
     * reached through it rather than through this class.
     */
    @NonNull
    public final SearchBaseBinding itemOne;
    @NonNull
    public final SearchBaseBinding itemTwo;
    @NonNull
    public final SearchBaseBinding itemThree;
    @NonNull
    public final SearchBaseBinding itemFour;
    @NonNull
    public final SearchBaseBinding itemFive;
    @NonNull
    public final HorizontalScrollView scrollView;
    /**
     * Bindable view model for the toolbar's binding expressions.
     */
    @Bindable
    public DeckCardViewModel viewModel;

    public ScrollToolbarBinding(Object obj, View view, int i2, MaterialButton materialButton, AppCompatImageButton appCompatImageButton, SearchBaseBinding searchBaseBinding, SearchBaseBinding searchBaseBinding2, SearchBaseBinding searchBaseBinding3, SearchBaseBinding searchBaseBinding4, SearchBaseBinding searchBaseBinding5, HorizontalScrollView horizontalScrollView, Space space) {
        super(obj, view, i2);
        this.backButton = materialButton;
        this.menuButton = appCompatImageButton;
        this.itemOne = searchBaseBinding;
        this.itemTwo = searchBaseBinding2;
        this.itemThree = searchBaseBinding3;
        this.itemFour = searchBaseBinding4;
        this.itemFive = searchBaseBinding5;
        this.scrollView = horizontalScrollView;
    }
}
