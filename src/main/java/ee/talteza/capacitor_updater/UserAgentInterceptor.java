/*
 * Each time a is called, builds a User-Agent string from DownloadService's static appId,
 * pluginVersion and osVersion, so later changes to those fields take effect. It passes that string
 * under the "User-Agent" key to a builder derived from the chain's request and hands the built
 * result back to the chain.
 */
package ee.talteza.capacitor_updater;

public final class UserAgentInterceptor implements n8.m_2 {

    @Override
    public n8.s_2 a(s8.g_2 chain) {
        androidx.appcompat.widget.y_2 request = chain.e;
        String userAgent = DownloadService.buildUserAgent(DownloadService.appId, DownloadService.pluginVersion, DownloadService.osVersion);
        androidx.recyclerview.widget.b_2 builder = request.h();
        builder.p("User-Agent", userAgent);
        return chain.b(builder.h());
    }
}
