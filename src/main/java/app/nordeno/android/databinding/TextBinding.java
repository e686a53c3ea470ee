/*
 * Abstract binding base for a single-text layout. The constructor passes the root and the
 * observable count to ViewDataBinding and keeps the title text view, and a bindable
 * LanguageChooserItem serves as its variable.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.evlerel.LanguageChooserItem;

public abstract class TextBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView titleText;
    @Bindable
    public LanguageChooserItem viewModel;

    public TextBinding(Object obj, View view, int i2, AppCompatTextView appCompatTextView) {
        super(obj, view, i2);
        this.titleText = appCompatTextView;
    }
}
