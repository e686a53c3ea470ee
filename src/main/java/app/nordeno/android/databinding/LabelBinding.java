/*
 * Abstract binding for a layout with a single AppCompatTextView, exposed as label, and a bindable
 * DeckHeadMainViewModel field named textState for a concrete binding to read.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import app.nordeno.android.viewmodels.main.DeckHeadMainViewModel;

public abstract class LabelBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;
    // variables
    @Bindable
    public DeckHeadMainViewModel textState;
    public LabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
