// Stand-in for UMP's ConsentRequestParameters (the app sets none).
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() { }

    public static final class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
