/*
 * Declares the view fields of a row of five counter text views and four divider views, plus a
 * bindable CardViewViewModel. The constructor passes the binding component, root and
 * observed-field count to ViewDataBinding and stores each view. Subclasses implement setViewModel
 * to supply the view model and trigger binding.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CountersBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView firstCounter;
    @NonNull
    public final View fourthDivider;
    @NonNull
    public final AppCompatTextView thirdCounter;
    @Bindable
    public app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel;
    @NonNull
    public final View thirdDivider;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView fifthCounter;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView secondCounter;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final AppCompatTextView fourthCounter;
    @NonNull
    public final View firstDivider;

    /**
     * The constructor takes the dividers first and the counters after them, in a different order
     * from the field declarations. Callers must pass views in this parameter order, because every
     * argument has the same or a compatible type and a swap would still compile.
     */
    public CountersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View firstDivider, View secondDivider, View thirdDivider
        , View fourthDivider, AppCompatTextView firstCounter, AppCompatTextView secondCounter
        , AppCompatTextView thirdCounter, AppCompatTextView fourthCounter, AppCompatTextView fifthCounter
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.firstCounter = firstCounter;
        this.secondCounter = secondCounter;
        this.thirdCounter = thirdCounter;
        this.fourthCounter = fourthCounter;
        this.fifthCounter = fifthCounter;
    }

    /**
     * The constructor leaves viewModel null, so setViewModel is the only declared way this type
     * receives its data.
     */
    public abstract void setViewModel(@Nullable app.nordeno.android.viewmodels.cardview.CardViewViewModel viewModel);
}
