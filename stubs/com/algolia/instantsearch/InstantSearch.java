// Stand-in for InstantSearch 1.x's InstantSearch: links the search box found in the activity's
// layout to a Searcher. Typing searches (an empty text searches too when searchOnEmptyString is
// set, else it resets) and posts a QueryTextChangeEvent from the box.
package com.algolia.instantsearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.algolia.instantsearch.events.QueryTextChangeEvent;
import com.algolia.instantsearch.helpers.Searcher;
import com.algolia.instantsearch.ui.views.SearchBox;

import org.greenrobot.eventbus.EventBus;

public class InstantSearch {
    private final Searcher searcher;
    private boolean searchOnEmptyString;

    public InstantSearch(Activity activity, Searcher searcher) {
        this.searcher = searcher;
        View root = activity.findViewById(android.R.id.content);
        if (root != null) linkSearchBoxes(root);
    }

    private void linkSearchBoxes(View view) {
        if (view instanceof SearchBox) {
            final SearchBox box = (SearchBox) view;
            box.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override public boolean onQueryTextSubmit(String text) {
                    onText(box, text);
                    return true;
                }

                @Override public boolean onQueryTextChange(String text) {
                    onText(box, text);
                    return true;
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) linkSearchBoxes(group.getChildAt(i));
        }
    }

    private void onText(SearchBox box, String text) {
        EventBus.getDefault().post(new QueryTextChangeEvent(text, box));
        if ((text == null || text.isEmpty()) && !searchOnEmptyString) searcher.reset();
        else searcher.search(text);
    }

    public InstantSearch setSearchOnEmptyString(boolean searchOnEmptyString) {
        this.searchOnEmptyString = searchOnEmptyString;
        return this;
    }

    /** No progress bar is drawn by the stand-in. */
    public InstantSearch enableProgressBar() { return this; }

    public void search() { searcher.search(); }
}
