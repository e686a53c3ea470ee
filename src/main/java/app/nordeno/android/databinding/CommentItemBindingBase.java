/*
 * Holds the title, subtitle and divider views of a comment row, plus a @Bindable mComment view
 * model that has no setter here; CommentBinding.setVariable assigns it directly. A subclass
 * constructor passes in the views it found and the number of observed fields.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel;

public abstract class CommentItemBindingBase extends ViewDataBinding  {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleView;
    @NonNull
    public final View divider;

    // variables
    @Bindable
    public CardDiscussionCommentViewModel mComment;

    public CommentItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView titleView
        , androidx.appcompat.widget.AppCompatTextView subtitleView
        , View divider
        ) {
        // The binding component, root and field count go to ViewDataBinding before the views are
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

}
