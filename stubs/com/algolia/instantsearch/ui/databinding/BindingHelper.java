// Stand-in for InstantSearch 1.x's BindingHelper: remembers the "variant" attribute a search view
// was declared with, so views can be told apart.
package com.algolia.instantsearch.ui.databinding;

import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class BindingHelper {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private static final Map<View, String> variants = new WeakHashMap<>();

    private BindingHelper() { }

    public static synchronized void setVariantForView(View view, AttributeSet attrs) {
        String variant = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "variant");
        if (variant != null) variants.put(view, variant);
    }

}
