// Stand-in for InstantSearch 1.x's Stats: a text view showing the hit count of the last search
// ("No results", "1 result", "N results"), cleared on reset.
package com.algolia.instantsearch.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.algolia.instantsearch.events.ResetEvent;
import com.algolia.instantsearch.events.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Stats extends AppCompatTextView {
    private final ResultSubscriber resultSubscriber = new ResultSubscriber(this);

    public Stats(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) bus.register(this);
        if (!bus.isRegistered(resultSubscriber)) bus.register(resultSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(resultSubscriber);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onReset(ResetEvent event) { setText(""); }

    /** Receives the answers (the Stats entry of the app's subscriber index lists only onReset). */
    public static final class ResultSubscriber {
        private final Stats stats;

        ResultSubscriber(Stats stats) { this.stats = stats; }

        @Subscribe
        public void onResult(ResultEvent event) {
            int hits = event.results.nbHits;
            stats.setText(hits == 0 ? "No results" : hits == 1 ? "1 result" : hits + " results");
        }
    }
}
