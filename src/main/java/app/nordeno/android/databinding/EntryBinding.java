/*
 * Holds direct references to the views of one list entry layout, a container, an icon, two
 * dividers, a thumbnail and a caption, together with the MainViewModel they display. A concrete
 * binding subclass calls the constructor, which fills each view field once. That subclass also
 * implements setEntry to store the model and refresh these views.
 */
package app.nordeno.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.main.MainViewModel;

public abstract class EntryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final AppCompatImageView thumbnailView;
    @NonNull
    public final AppCompatTextView captionText;
    /**
     * Model shown by the entry; it can be null, since setEntry accepts a null argument.
     */
    @Bindable
    public MainViewModel entry;

    public EntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, ImageView iconView, View topDivider, View bottomDivider,
        AppCompatImageView thumbnailView, AppCompatTextView captionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.thumbnailView = thumbnailView;
        this.captionText = captionText;
    }

    public abstract void setEntry(@Nullable MainViewModel entry);
}
