// Stand-in for InstantSearch 1.x's Searcher: runs the searches of one index and posts their
// SearchEvent / ResultEvent / ErrorEvent on the default greenrobot EventBus (answers arrive on
// the main thread; an answer older than one already shown is dropped).
package com.algolia.instantsearch.helpers;

import android.os.Handler;
import android.os.Looper;

import com.algolia.instantsearch.events.ErrorEvent;
import com.algolia.instantsearch.events.ResetEvent;
import com.algolia.instantsearch.events.ResultEvent;
import com.algolia.instantsearch.events.SearchEvent;
import com.algolia.instantsearch.model.AlgoliaErrorListener;
import com.algolia.instantsearch.model.SearchResults;
import com.algolia.search.saas.Index;
import com.algolia.search.saas.Query;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Searcher {
    private final Index index;
    private final Query query = new Query();
    private final List<AlgoliaErrorListener> errorListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastRequestNumber;
    private int lastDisplayedNumber;

    private Searcher(Index index) { this.index = index; }

    /**
     * The app id, key and index name are ignored here; InstantSearch's own Searcher builds its
     * index from them.
     */
    public static Searcher create(String appId, String apiKey, String indexName) {
        return new Searcher(new Index());
    }

    public Index getIndex() { return index; }

    public Searcher registerErrorListener(AlgoliaErrorListener listener) {
        if (!errorListeners.contains(listener)) errorListeners.add(listener);
        return this;
    }

    public Searcher search(String text) {
        query.setQuery(text);
        return search();
    }

    public Searcher search() {
        final int number = ++lastRequestNumber;
        final Query asked = new Query(query);
        EventBus.getDefault().post(new SearchEvent(asked));
        index.searchAsync(asked, (content, error) -> mainHandler.post(() -> {
            if (number <= lastDisplayedNumber) return;
            lastDisplayedNumber = number;
            if (error != null) {
                for (AlgoliaErrorListener listener : new ArrayList<>(errorListeners)) listener.onError(asked, error);
                EventBus.getDefault().post(new ErrorEvent(error));
            } else {
                EventBus.getDefault().post(new ResultEvent(new SearchResults(content), asked));
            }
        }));
        return this;
    }

    public Searcher reset() {
        query.setQuery(null);
        lastDisplayedNumber = ++lastRequestNumber;
        EventBus.getDefault().post(new ResetEvent());
        return this;
    }
}
