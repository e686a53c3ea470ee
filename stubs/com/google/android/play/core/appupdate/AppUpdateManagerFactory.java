// Stand-in for Play Core's AppUpdateManagerFactory. setAvailableVersionCode plays the store
// publishing a version (0 = none).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    static volatile int availableVersionCode;

    private AppUpdateManagerFactory() { }

    public static AppUpdateManager create(Context context) { return new AppUpdateManager(context); }

    public static void setAvailableVersionCode(int versionCode) { availableVersionCode = versionCode; }
}
