package app.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nordeno.android.basic.R;
import app.nordeno.android.business.DeckStateQuery;
import app.nordeno.android.infrastructure.tools.NordeNoLatexLayout;
import app.nordeno.android.infrastructure.tools.NordeNoMathView;
import app.nordeno.ui.bindingadapter.BindingListAdapter;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The static binding adapters the binding classes call from executeBindings. The visibility
 * adapters share one shape: (view, value, invert, gone, visibleAlpha, hiddenAlpha); a null value
 * counts as false, a hidden view is GONE unless gone is false (then INVISIBLE), and the alphas,
 * when given, are applied instead of changing the visibility.
 */
public final class BindingAdapters {
    private BindingAdapters() {}

    private static boolean isTrue(Boolean b) { return b != null && b; }

    private static void show(View view, boolean shown, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        if (view == null) return;
        if (visibleAlpha != null || hiddenAlpha != null) {
            Float alpha = shown ? visibleAlpha : hiddenAlpha;
            view.setAlpha(alpha != null ? alpha : (shown ? 1f : 0f));
            view.setVisibility(View.VISIBLE);
            return;
        }
        view.setVisibility(shown ? View.VISIBLE : (gone == null || gone ? View.GONE : View.INVISIBLE));
    }

    public static void setVisible(View view, Boolean visible, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        show(view, isTrue(visible) != isTrue(invert), gone, visibleAlpha, hiddenAlpha);
    }

    /** Shown when the value is false. */
    public static void setVisibleInvert(View view, Boolean hidden, Boolean gone, Boolean unused, Float visibleAlpha, Float hiddenAlpha) {
        show(view, !isTrue(hidden), gone, visibleAlpha, hiddenAlpha);
    }

    /** A loading indicator: shown until the value (loaded) is true. */
    public static void setLoadingVisible(View view, Boolean loaded, Boolean gone, Boolean unused, Float visibleAlpha, Float hiddenAlpha) {
        setVisibleInvert(view, loaded, gone, unused, visibleAlpha, hiddenAlpha);
    }

    /** Hidden (INVISIBLE, keeping its place) when the value is true. */
    public static void setHiddenState(View view, Boolean hidden, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        show(view, isTrue(hidden) == isTrue(invert), gone != null ? gone : Boolean.FALSE, visibleAlpha, hiddenAlpha);
    }

    /** Hidden (INVISIBLE) when the value is false. */
    public static void setHiddenInverted(View view, Boolean shown, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        show(view, isTrue(shown) != isTrue(invert), gone != null ? gone : Boolean.FALSE, visibleAlpha, hiddenAlpha);
    }

    public static void setVisibleIfNotNull(View view, Object value, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        show(view, (value != null) != isTrue(invert), gone, visibleAlpha, hiddenAlpha);
    }

    public static void setVisibleIfNotEmpty(View view, CharSequence text, Boolean invert, Float visibleAlpha, Float hiddenAlpha) {
        show(view, (text != null && text.length() > 0) != isTrue(invert), null, visibleAlpha, hiddenAlpha);
    }

    public static void setVisibleIfEmpty(View view, CharSequence text, Boolean invert, Float visibleAlpha, Float hiddenAlpha) {
        show(view, (text == null || text.length() == 0) != isTrue(invert), null, visibleAlpha, hiddenAlpha);
    }

    /** Sets a View.VISIBLE / INVISIBLE / GONE value as is. */
    public static void setVisibility(View view, Integer visibility, Object unused1, Object unused2, Object unused3) {
        if (view != null && visibility != null) view.setVisibility(visibility);
    }

    public static void setVisibleIfAllTrue(View view, Boolean first, Boolean second) {
        show(view, isTrue(first) && isTrue(second), null, null, null);
    }

    /** Text shown as given; the view is hidden when there is none. */
    public static void setTextOrHidden(TextView view, CharSequence text) {
        view.setText(text);
        show(view, text != null && text.length() > 0, null, null, null);
    }

    public static void setEnabled(View view, Boolean disabled) { view.setEnabled(!isTrue(disabled)); }

    public static void setEnabledNormal(View view, Boolean enabled) { view.setEnabled(isTrue(enabled)); }

    /** A disabled view is also dimmed. */
    public static void setDisabled(View view, Boolean disabled) {
        view.setEnabled(!isTrue(disabled));
        view.setAlpha(isTrue(disabled) ? 0.4f : 1f);
    }

    /** Disabled, and dimmed, while the value is true, as setDisabled. */
    public static void setEnabledInverted(View view, Boolean value) { setDisabled(view, value); }

    public static void setText(TextView view, CharSequence text) { view.setText(text); }

    private static CharSequence html(String text) {
        if (text == null) return null;
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(text);
    }

    public static void setTextHtml(TextView view, String text) { view.setText(html(text)); }

    public static void setImageRes(ImageView view, Integer res) {
        if (res != null && res != 0) view.setImageResource(res); else view.setImageDrawable(null);
    }

    public static void setIconRes(MaterialButton view, Integer res) {
        if (res != null && res != 0) view.setIconResource(res); else view.setIcon(null);
    }

    public static void setColorFilterRes(ImageView view, int color) {
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** A colour given as text, e.g. "#FFE0E0E0"; an unreadable or missing one clears the background. */
    public static void setBackgroundColor(View view, String color, Object unused1, Object unused2, Object unused3) {
        try {
            view.setBackgroundColor(color == null ? Color.TRANSPARENT : Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Rotates the view, mirrored for right-to-left layouts. */
    public static void setMirroredRotation(View view, float degrees) {
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        view.setRotation(rtl ? -degrees : degrees);
    }

    public static void setViewHeight(View view, Integer heightPx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // a null height (nothing observed yet) leaves the view as it is
        if (params != null && heightPx != null) {
            params.height = heightPx;
            view.setLayoutParams(params);
        }
    }

    /** A null progress shows the bar as indeterminate. */
    public static void setProgressOrIndeterminate(ProgressBar view, Integer progress) {
        view.setIndeterminate(progress == null);
        if (progress != null) view.setProgress(progress);
    }

    /** Shows the bitmap (fading it in over fadeMillis when asked); hides the view when there is none. */
    public static void setImageBitmapAndVisible(ImageView view, Bitmap bitmap, Boolean hideWhenNull, Boolean fade, Long fadeMillis, Object unused) {
        view.setImageBitmap(bitmap);
        if (bitmap == null) {
            if (hideWhenNull == null || hideWhenNull) view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (isTrue(fade) && fadeMillis != null && fadeMillis > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(fadeMillis).start();
        }
    }

    /** The bitmap when there is one, else the image at the URI. */
    public static void setImageSource(ImageView view, Bitmap bitmap, android.net.Uri uri) {
        if (bitmap != null) view.setImageBitmap(bitmap);
        else if (uri != null) app.nordeno.android.business.LoadBitmapCoroutineKt.loadBitmapInto(view, uri);
        else view.setImageDrawable(null);
    }

    /**
     * Hands a list to the RecyclerView's BindingListAdapter (made here when the screen set none);
     * every item inflates the layout its index names. layout "linear" (or no layout manager yet)
     * gets a LinearLayoutManager, horizontal when orientation says so. The adapter name only labels
     * the list: every list here is shown by BindingListAdapter. The current filter text, if any,
     * is applied again to the new items.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setRecyclerViewData(RecyclerView view, List items, String adapterName, String layout, String orientation) {
        if (view == null) return;
        if ("linear".equals(layout) || view.getLayoutManager() == null) {
            int direction = "horizontal".equals(orientation) ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
            RecyclerView.LayoutManager current = view.getLayoutManager();
            if (!(current instanceof LinearLayoutManager) || ((LinearLayoutManager) current).getOrientation() != direction) {
                view.setLayoutManager(new LinearLayoutManager(view.getContext(), direction, false));
            }
        }
        BindingListAdapter adapter;
        if (view.getAdapter() instanceof BindingListAdapter) {
            adapter = (BindingListAdapter) view.getAdapter();
        } else {
            adapter = new BindingListAdapter();
            view.setAdapter(adapter);
        }
        // a copy, so that a changed observable list is diffed against what is shown
        List copy = items == null ? new ArrayList() : new ArrayList(items);
        adapter.setItems(copy);
        if (adapter.getFilterText() != null) adapter.getFilter().filter(adapter.getFilterText());
        else adapter.submitList(copy);
    }

    /**
     * One LaTeX side of a card: shown with its own size (the card's text size when the side has
     * none) while it has text; sideCount is the number of sides the card lays out (-1: a single
     * view), each side having its own layout.
     */
    public static void setLatexCard(NordeNoLatexLayout view, String text, Integer latexSize, Integer textSize, int sideCount) {
        if (view == null) return;
        view.setLatexContent(text, latexSize != null ? latexSize : textSize, sideCount != 0);
    }

    /**
     * Fills a plain RelativeLayout with a math view of the given width (pixels) when the text is
     * LaTeX; otherwise the layout is emptied and hidden.
     */
    public static void setLatexCommon(RelativeLayout layout, String text, Boolean isLatex, float width) {
        if (layout == null) return;
        if (!isTrue(isLatex) || text == null || text.trim().isEmpty()) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            return;
        }
        NordeNoMathView math = layout.getChildCount() == 1 && layout.getChildAt(0) instanceof NordeNoMathView
                ? (NordeNoMathView) layout.getChildAt(0) : null;
        if (math == null) {
            layout.removeAllViews();
            math = new NordeNoMathView(layout.getContext(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(math, params);
        }
        math.setText(text);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The deck's download button: "Update" when a newer version waits, "Download" while the deck
     * is neither on the device nor being transferred; hidden otherwise.
     */
    public static void bindDownloadButtonState(MaterialButton button, DeckStateQuery.StateQueryResult state) {
        if (button == null) return;
        if (state != null && state.getNeedsUpdate()) {
            button.setText(R.string.common_update);
            button.setVisibility(View.VISIBLE);
        } else if (state != null && !state.getHasState() && !state.isOwned()) {
            button.setText(R.string.common_download);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
