package com.algolia.instantsearch.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.algolia.instantsearch.R;
import com.algolia.instantsearch.ui.databinding.BindingHelper;
import com.algolia.instantsearch.events.QueryTextChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A {@link SearchView} that stays subscribed to the event bus and takes its query text from the
 * {@link QueryTextChangeEvent}s it receives, except those it is itself the source of.
 *
 * @see QueryTextChangeEvent
 */
public class SearchBox extends SearchView {

    public SearchBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, bus registration and attribute handling are skipped.
        if (isInEditMode()) {
            return;
        }

        // onAttachedToWindow checks isRegistered, so this early registration is not repeated on
        // attach.
        EventBus.getDefault().register(this);

        if (null != attrs) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchBox, 0, 0);

            try {
                // Defaults to expanded; an explicit iconifiedByDefault attribute in the layout
                // overrides this.
                setIconifiedByDefault(false);

                for (int n = 0; n < attrs.getAttributeCount(); n++) {
                    if ("iconifiedByDefault".equals(attrs.getAttributeName(n))) {
                        setIconifiedByDefault(attrs.getAttributeBooleanValue(n, false));
                    }
                }

                // When index 0 of R.styleable.SearchBox is true, the box opens expanded and takes focus.
                if (a.getBoolean(0, false)) {
                    setFocusable(true);
                    setIconified(false);
                    requestFocusFromTouch();
                }

                setSubmitButtonEnabled(a.getBoolean(1, false));
            } finally {
                // Runs even if a setter throws, so the TypedArray is always recycled.
                a.recycle();
            }

            BindingHelper.setVariantForView(this, attrs);
        }
    }

    /**
     * Checks that the view subscribes to {@link QueryTextChangeEvent} on event bus when attached to the window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unsubscribes the view from the event bus when detached from the window.
     */
    @Override
    public void onDetachedFromWindow() {
        // Unregisters before super so no event reaches a detached view; reattaching registers
        // again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The event bus callback for the search query event; events sent by this view are ignored.
     */
    @Subscribe
    public void onQueryEvent(QueryTextChangeEvent event) {
        // Skips events this view posted itself; false only sets the text, without submitting.
        if (!equals(event.origin)) {
            setQuery(event.query, false);
        }
    }
}
