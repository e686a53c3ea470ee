// Stand-in for Dynamic Links' ShortDynamicLink (see FirebaseDynamicLinks).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

public interface ShortDynamicLink {
    @interface Suffix {
        int SHORT = 2;
    }

    @Nullable
    Uri getShortLink();

}
