// Stand-in for Mobile Ads' AdRequest (the app sets no targeting).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() { }

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
