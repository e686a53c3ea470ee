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
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;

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

    /** Same as setVisible, under the name the summary dialog uses. */
    public static void visible(View view, Boolean visible, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        setVisible(view, visible, invert, gone, visibleAlpha, hiddenAlpha);
    }

    /** Same as setVisible, under the name the deck editor's info page uses. */
    public static void bindVisibility(View view, Boolean visible, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        setVisible(view, visible, invert, gone, visibleAlpha, hiddenAlpha);
    }

    /** Shown while loading. */
    public static void setLoadingVisible(View view, Boolean loading, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        setVisible(view, loading, invert, gone, visibleAlpha, hiddenAlpha);
    }

    /** The list is shown when its content is. */
    public static void setRecyclerVisible(View view, Boolean visible, Boolean invert, Boolean gone, Float visibleAlpha, Float hiddenAlpha) {
        setVisible(view, visible, invert, gone, visibleAlpha, hiddenAlpha);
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

    public static void setVisibleIfBoth(View view, Boolean first, Boolean second) {
        setVisibleIfAllTrue(view, first, second);
    }

    /** Shown when visible and not loading. */
    public static void setVisibleWithLoading(View view, Boolean visible, Boolean loading) {
        show(view, isTrue(visible) && !isTrue(loading), null, null, null);
    }

    /** Text shown as given; the view is hidden when there is none. */
    public static void setTextOrHidden(TextView view, CharSequence text) {
        view.setText(text);
        show(view, text != null && text.length() > 0, null, null, null);
    }

    public static void setEnabled(View view, Boolean disabled) { view.setEnabled(!isTrue(disabled)); }

    public static void setEnabledNormal(View view, Boolean enabled) { view.setEnabled(isTrue(enabled)); }

    public static void setEnabledInverted(View view, Boolean disabled) { view.setEnabled(!isTrue(disabled)); }

    /** A disabled view is also dimmed. */
    public static void setDisabled(View view, Boolean disabled) {
        view.setEnabled(!isTrue(disabled));
        view.setAlpha(isTrue(disabled) ? 0.4f : 1f);
    }

    public static void setText(TextView view, CharSequence text) { view.setText(text); }

    public static void setTextValue(TextView view, CharSequence text) { view.setText(text); }

    public static void bindText(TextView view, CharSequence text) { view.setText(text); }

    public static void bindTitleText(TextView view, ObservableField<String> title) {
        view.setText(title != null ? title.get() : null);
    }

    private static CharSequence html(String text) {
        if (text == null) return null;
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(text);
    }

    public static void setTextHtml(TextView view, String text) { view.setText(html(text)); }

    /** Search results carry the matched words in <em> tags. */
    public static void setTextHtmlForSearch(TextView view, String text) { view.setText(html(text)); }

    public static void setImageRes(ImageView view, Integer res) {
        if (res != null && res != 0) view.setImageResource(res); else view.setImageDrawable(null);
    }

    public static void setSrcCompatRes(ImageView view, Integer res) { setImageRes(view, res); }

    public static void setIconRes(MaterialButton view, Integer res) {
        if (res != null && res != 0) view.setIconResource(res); else view.setIcon(null);
    }

    public static void setButtonIconRes(MaterialButton view, Integer res) { setIconRes(view, res); }

    public static void setIcon(MaterialButton view, Integer res) { setIconRes(view, res); }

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

    public static void setViewHeight(View view, int heightPx) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = heightPx;
            view.setLayoutParams(params);
        }
    }

    /** A null progress shows the bar as indeterminate. */
    public static void setProgressOrIndeterminate(ProgressBar view, Integer progress) {
        view.setIndeterminate(progress == null);
        if (progress != null) view.setProgress(progress);
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap, Boolean hideWhenNull, Boolean fade, Long fadeMillis, Object unused) {
        setImageBitmapAndVisible(view, bitmap, hideWhenNull, fade, fadeMillis, unused);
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
        else if (uri != null) view.setImageURI(uri);
        else view.setImageDrawable(null);
    }

    public static <T> WeakReference<T> toWeakReference(T value) { return new WeakReference<>(value); }

    public static <T> WeakReference<T> weakReferenceOf(T value) { return new WeakReference<>(value); }

    public static String asString(Object value) { return String.valueOf(value); }
}
