/*
 * Declares the binding shape for a layout made of a coordinator layout with an app bar, toolbar,
 * scroll view and title text, plus five ViewStubProxy slots for header, content, footer, empty and
 * error layouts. It also holds a bindable DeckViewViewModel named info, which concrete bindings
 * set through setInfo.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.nordeno.android.viewmodels.deckview.DeckViewViewModel;

public abstract class InfoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    /**
     * Each ViewStubProxy wraps a ViewStub whose layout is inflated only when requested, so the
     * views behind these five fields may not exist yet; check isInflated before using their root.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy stubContent;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubEmpty;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubError;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubFooter;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubHeader;
    // variables
    @Bindable
    public DeckViewViewModel info;
    public InfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appbar
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , androidx.core.widget.NestedScrollView scroll
        , androidx.databinding.ViewStubProxy stubContent
        , androidx.databinding.ViewStubProxy stubEmpty
        , androidx.databinding.ViewStubProxy stubError
        , androidx.databinding.ViewStubProxy stubFooter
        , androidx.databinding.ViewStubProxy stubHeader
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinator = coordinator;
        this.titleText = titleText;
        this.stubContent = stubContent;
        this.stubEmpty = stubEmpty;
        this.stubError = stubError;
        this.stubFooter = stubFooter;
        this.stubHeader = stubHeader;
    }
    /**
     * Abstract; the concrete binding decides how a new DeckViewViewModel is stored and rebound.
     */
    public abstract void setInfo(@Nullable DeckViewViewModel info);
}
