// Stand-in for Mobile Ads' MediaContent: the main image or video of a native ad.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    boolean hasVideoContent();

    Drawable getMainImage();
}
