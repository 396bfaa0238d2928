// Stand-in for the live-update plug-in's BundleInfo.
package ee.talteza.capacitor_updater;

import java.util.Date;

public class BundleInfo {
    public final String id;
    public final String version;
    public final c_2 status;
    public final Date downloaded;
    public final String checksum;

    public BundleInfo(String id, String version, c_2 status, Date downloaded, String checksum) {
        this.id = id;
        this.version = version;
        this.status = status;
        this.downloaded = downloaded;
        this.checksum = checksum;
    }

    public String getId() {
        return id;
    }

    public String getVersionName() {
        return version;
    }
}
