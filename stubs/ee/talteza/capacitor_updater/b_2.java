// Stand-in for the live-update plug-in's bundle record (minified name).
package ee.talteza.capacitor_updater;

import java.util.Date;

public class b_2 extends BundleInfo {
    public b_2(String id, String version, c_2 status, Date downloaded, String checksum) {
        super(id, version, status, downloaded, checksum);
    }

    public String b() {
        return id;
    }
}
