// Stand-in for Play Core's AppUpdateInfo (minified name).
package com.google.android.play.core.appupdate;

/**
 * Holds only three values, unlike Play Core's AppUpdateInfo, which also has update priority and
 * staleness days.
 */
public final class a_2 {
    public final int updateAvailability;
    public final int availableVersionCode;
    public final int installStatus;

    public a_2(int updateAvailability, int availableVersionCode, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
        this.installStatus = installStatus;
    }
}
