/*
 * Abstract data-binding base that holds typed, final references to six views of a layout with
 * close, back, action and menu buttons and a label, plus a bindable DeckCardViewModel. A subclass
 * supplies the views through the constructor and does the binding work.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel;

public abstract class ImageActionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageButton closeButton;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final AppCompatImageButton backButton;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final MaterialButton menuButton;
    @Bindable
    public DeckCardViewModel mButtonModel;

    public ImageActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageButton closeButton
        , RelativeLayout containerLayout
        , AppCompatImageButton backButton
        , MaterialButton actionButton
        , TextView labelText
        , MaterialButton menuButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view is assigned once; being final, it cannot be swapped after construction.
        this.closeButton = closeButton;
        this.containerLayout = containerLayout;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.menuButton = menuButton;
    }
}
