/*
 * Declares the typed binding for a card discussion screen that holds two RecyclerViews inside a
 * CoordinatorLayout. It also holds the CardDiscussionViewModel they display. The subclass supplies
 * setDiscussion and fills the lists from the view model.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class CardDiscussionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView discussionList;

  @NonNull
  public final RecyclerView replyList;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Holds the view model last passed to setDiscussion, and may be null; the subclass reads it each
   * time bindings run.
   */
  @Bindable
  public CardDiscussionViewModel mDiscussion;

  /**
   * Receives the app bar, collapsing toolbar and toolbar in the same argument order as the
   * subclass passes them, but only the two lists and the coordinator are kept as fields.
   */
  public CardDiscussionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout carddiscussionAppBarLayout, RecyclerView discussionList,
      CollapsingToolbarLayout carddiscussionCollapsingToolbar, RecyclerView replyList,
      CoordinatorLayout coordinator, Toolbar carddiscussionToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discussionList = discussionList;
    this.replyList = replyList;
    this.coordinator = coordinator;
  }

  public abstract void setDiscussion(@Nullable CardDiscussionViewModel discussion);
}
