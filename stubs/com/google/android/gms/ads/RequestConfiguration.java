// Stand-in for Mobile Ads' RequestConfiguration (no ad server is reached, so the test device ids
// are not kept).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    RequestConfiguration() { }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) { return this; }

        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
