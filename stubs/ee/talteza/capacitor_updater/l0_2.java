// Stand-in for a minified merged class: ContentInfoCompat's Compat31Impl, toolbar menu-click holder, Play Core context module.
package ee.talteza.capacitor_updater;

public final class l0_2 {
    static final ManifestIdRegistry REGISTRY = new ManifestIdRegistry();

    // The wrapped ContentInfo, the ToolbarActionBar or the Context, by role.
    public Object h;

    public l0_2(Object h) {
        this.h = h;
    }

    public static ManifestIdRegistry x() {
        return REGISTRY;
    }
}
