// Stand-in for Capacitor's IonCameraFlow.
package com.capacitorjs.plugins.camera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import y6.c_2;
import y6.e_2;

public class IonCameraFlow {
    private final Context context;
    // 0 take photo, 1 gallery, 2 edit, 3 video, 4 gallery to edit, 5 photo picker.
    private final ActivityResultLauncher[] launchers = new ActivityResultLauncher[6];
    private PluginCall call;
    private Uri output;

    public IonCameraFlow(CameraPlugin plugin) {
        context = plugin.getContext();
        for (int i = 0; i < 6; i++) {
            launchers[i] = plugin.getActivity().registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new CameraActivityResultHandler(this, i));
        }
    }

    public void launch(PluginCall call, int launcher, Intent intent) {
        this.call = call;
        launchers[launcher].launch(intent);
    }

    public void takePhoto(PluginCall call) {
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        launch(call, 0, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    // Hands the result to success function ok (7: one uri, 4: one item, else the list) or error function err.
    private void handle(ActivityResult r, int ok, int err) {
        Intent data = r.getData();
        if (r.getResultCode() != Activity.RESULT_OK) {
            new CameraFlowInvoker(call).invoke();
        } else if (ok == 7) {
            new CameraResultFunction(this, ok).invoke(String.valueOf(data == null || data.getData() == null ? output : data.getData()));
        } else if (data == null) {
            new CameraResultFunction(this, err).invoke(new c_2(2, "No media returned"));
        } else {
            List<e_2> media = new ArrayList<>();
            ClipData clip = data.getClipData() == null ? ClipData.newRawUri(null, data.getData()) : data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                media.add(new e_2(clip.getItemAt(i).getUri().toString()));
            }
            new CameraResultFunction(this, ok).invoke(ok == 4 ? media.get(0) : media);
        }
    }

    public static Object a(PluginCall call) {
        call.reject("User cancelled photos app");
        return Unit.INSTANCE;
    }

    public static void h(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 7, 6);
    }

    public static void k(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 2, 3);
    }

    public static void d(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 7, 8);
    }

    public static void f(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 4, 5);
    }

    public static void j(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 0, 1);
    }

    public static void b(IonCameraFlow f, ActivityResult r) {
        f.handle(r, 2, 9);
    }

    /**
     * This stub resolves with the raw uri string under path alone; Capacitor's Camera returns
     * processed images with fields such as webPath and format.
     */
    public static Object c(IonCameraFlow f, String value) {
        f.call.resolve(new JSObject().put("path", value));
        return Unit.INSTANCE;
    }

    public static Object g(IonCameraFlow f, c_2 error) {
        return e(f, error);
    }

    public static Object i(IonCameraFlow f, c_2 error) {
        return e(f, error);
    }

    public static Object e(IonCameraFlow f, c_2 error) {
        f.call.reject(error.message, String.valueOf(error.code));
        return Unit.INSTANCE;
    }

    static Object list(IonCameraFlow f, List results) {
        JSArray photos = new JSArray();
        for (Object m : results) {
            photos.put(new JSObject().put("path", ((e_2) m).uri));
        }
        f.call.resolve(new JSObject().put("photos", photos));
        return Unit.INSTANCE;
    }
}
