// Stand-in for the live-update plug-in's core: bundles, the current bundle, server requests and downloads (minified name).
package ee.talteza.capacitor_updater;

import android.app.Activity;
import androidx.appcompat.widget.y_2;
import com.capacitorjs.plugins.splashscreen.SplashActionRunnable;
import com.getcapacitor.JSObject;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONTokener;

public final class j0_2 {
    public final a1_2 a = new a1_2();
    public Activity i;
    public final Map F = new ConcurrentHashMap();
    public final Map<String, b_2> bundles = new ConcurrentHashMap<>();
    public String current = "builtin";
    // The live-update server's base URL, a setting (e.g. http://127.0.0.1:<port>); requests fail while it is unset.
    public String server;
    final CapacitorUpdaterPlugin p;

    public j0_2(CapacitorUpdaterPlugin p) {
        this.p = p;
    }

    public File A(String bundleId) {
        return new File(i.getFilesDir(), "versions/" + bundleId);
    }

    public void k(File dir, ArrayList<File> out) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                k(f, out);
            } else {
                out.add(f);
            }
        }
    }

    public static void l(File src, File dst) throws IOException {
        Files.copy(src.toPath(), dst.toPath());
    }

    public void j0(b_2 bundle, String id) {
        bundles.put(id, bundle);
    }

    public b_2 bundle(String id) {
        return bundles.getOrDefault(id, new b_2(id, id, c_2.SUCCESS, null, ""));
    }

    public b_2 getCurrentBundle() {
        return bundle(current);
    }

    public void n0(String id) {
        current = id;
    }

    public String G() {
        return "builtin".equals(current) ? "public" : A(current).getPath();
    }

    public void l0(String action, String version) {
        l0(action, version, r -> {
        });
    }

    public void l0(String action, String version, ResultCallback cb) {
        post(server + "/stats", info().put("action", action).put("version_name", version), cb);
    }

    public void W(String event, HashMap data) {
        p.emit(event, JsonUtils.toJSObject(data));
    }

    public JSObject info() {
        return new JSObject().put("app_id", DownloadService.appId).put("version_name", getCurrentBundle().getVersionName()).put("platform", "android");
    }

    n8.s_2 send(String url, byte[] body) throws IOException {
        y_2 request = new y_2(new URL(url), body == null ? "GET" : "POST", Map.of("Content-Type", "application/json"), body);
        return new s8.g_2(List.of(new UserAgentInterceptor()), 0, request).b(request);
    }

    public void post(String url, JSObject body, ResultCallback cb) {
        HashMap<String, Object> result;
        try {
            n8.s_2 response = send(url, body.toString().getBytes(StandardCharsets.UTF_8));
            result = (HashMap<String, Object>) JsonUtils.fromJson(new JSONTokener(new String(response.body, StandardCharsets.UTF_8)).nextValue());
        } catch (Exception e) {
            result = new HashMap<>();
            result.put("error", "response_error");
            result.put("message", e.getMessage());
        }
        cb.a(result);
    }

    // The bundle id is the version.
    public void download(String version, String url) {
        F.put(version, new CompletableFuture<BundleInfo>());
        try {
            n8.s_2 response = send(url, null);
            if (response.code != 200) {
                throw new IOException("HTTP " + response.code);
            }
            File zip = new File(i.getCacheDir(), version + ".zip");
            Files.write(zip.toPath(), response.body);
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    File f = new File(A(version), e.getName());
                    if (!e.isDirectory()) {
                        f.getParentFile().mkdirs();
                        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // The checksum is only recorded here. The plug-in compares the downloaded bundle's
            // checksum with the server's and fails the download on a mismatch.
            b_2 bundle = new b_2(version, version, c_2.SUCCESS, new Date(), k0.b(zip));
            zip.delete();
            j0(bundle, version);
            ((CompletableFuture) F.remove(version)).complete(bundle);
            CapacitorUpdaterPlugin.notifyValueTask(p, version);
        } catch (Exception e) {
            new SplashActionRunnable(this, version, version, e.getMessage(), 6).run();
        }
    }
}
