// Stand-in for Play Core's AppUpdateInfo: whether the store offers a newer version, and which.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int availableVersionCode;

    AppUpdateInfo(int updateAvailability, int availableVersionCode) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
    }

    public int updateAvailability() { return updateAvailability; }

    public int availableVersionCode() { return availableVersionCode; }
}
