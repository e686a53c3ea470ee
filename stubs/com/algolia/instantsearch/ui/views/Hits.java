// Stand-in for InstantSearch 1.x's Hits: a list of the last search's hits. Each row is the layout
// named by the view's itemLayout attribute; every AlgoliaHitView in it gets the hit's JSON.
package com.algolia.instantsearch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.algolia.instantsearch.events.ResetEvent;
import com.algolia.instantsearch.events.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Hits extends RecyclerView {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private final int itemLayout;
    private final List<JSONObject> hits = new ArrayList<>();
    private final HitsAdapter adapter = new HitsAdapter();

    public Hits(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(NAMESPACE, "itemLayout", 0);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onResultEvent(ResultEvent event) {
        hits.clear();
        JSONArray array = event.results.hits;
        for (int i = 0; i < array.length(); i++) {
            JSONObject hit = array.optJSONObject(i);
            if (hit != null) hits.add(hit);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onResetEvent(ResetEvent event) {
        hits.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Only views that implement AlgoliaHitView, at any depth of the row, receive the hit in this
     * stub. Other views in the item layout stay as inflated. InstantSearch 1.x also fills views
     * that declare an attribute binding in the item layout, which this stub does not read.
     */
    private static void bind(View view, JSONObject hit) {
        if (view instanceof AlgoliaHitView) ((AlgoliaHitView) view).onUpdateView(hit);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) bind(group.getChildAt(i), hit);
        }
    }

    private final class HitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = itemLayout != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false)
                    : new FrameLayout(parent.getContext());
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bind(holder.itemView, hits.get(position));
        }

        @Override
        public int getItemCount() { return hits.size(); }
    }
}
