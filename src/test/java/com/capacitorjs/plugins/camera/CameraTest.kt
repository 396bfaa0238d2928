/*
 * Builds a BridgeActivity with the Camera plugin and runs its flow, listener and adapter classes
 * directly. Most helpers start a PluginCall through IonCameraFlow.launch, then feed a result
 * through the class under test and compare the JSON text: ok for a single path "u", ph for a
 * photos array of it, and er for an error with message "x" and code "2".
 */
package com.capacitorjs.plugins.camera

import android.Manifest.permission.CAMERA
import android.content.Intent
import com.capacitorjs.plugins.splashscreen.*
import com.getcapacitor.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import y6.*

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    // The plugin is registered before create, so the bridge built in onCreate includes Camera.
    val a = Robolectric.buildActivity(BridgeActivity::class.java).apply { get().registerPlugin(CameraPlugin::class.java) }.create().get()
    val p = a.bridge.getPlugin("Camera")!!.instance as CameraPlugin
    val f = IonCameraFlow(p)
    val c = pc().apply { keepAlive = true }
    val u = android.net.Uri.parse("u")
    val ok = "{\"path\":\"u\"}"
    val ph = "{\"photos\":[$ok]}"
    val er = "{\"message\":\"x\",\"code\":\"2\"}"
    // Starts the flow with a fresh call, request code 0 and an empty intent. Later results in the
    // same test answer this call.
    fun call() = pc().also { f.launch(it, 0, Intent()) }
    // Routes x through variant v and returns the resolved JSON, or the error if there is none.
    fun fn(v: Int, x: Any) = call().also { CameraResultFunction(f, v).invoke(x) }.let { "${it.result ?: it.error}" }
    fun asked() = shadowOf(a).lastRequestedPermission.requestedPermissions.toList()
    fun st(v: Int, x: String) = CameraStringAdapter(p, v).invoke(x)
    fun lc(v: Int) = LegacyCameraListener(LegacyCameraFlow(p), c, v)
    // Each listed variant must turn the same input into the er error.
    fun bad(vararg v: Int) = v.forEach { eq(er, fn(it, c_2(2, "x"))) }

    @Test fun routes() = listOf(0, 1, 2, 3, 4, 9).forEach {
        // -1 is RESULT_OK. Variants 0, 2 and 3 give a single path; 1, 4 and 9 give a photos array.
        val k = call(); CameraActivityResultHandler(f, it).onActivityResult(androidx.activity.result.ActivityResult(-1, Intent().setData(u)))
        eq(if (it in setOf(0, 2, 3)) ok else ph, "${k.result}")
    }

    @Test fun cancel() { assertSame(Unit, CameraFlowInvoker(c).invoke()); eq("User cancelled photos app", c.error!!["message"]) }
    @Test fun lists() = listOf(0, 2).forEach { eq(ph, fn(it, listOf(e_2("u")))) }
    @Test fun processErrors() = bad(1, 3, 5)
    @Test fun video() = eq(ok, fn(4, e_2("u")))
    @Test fun errors() = bad(6, 8, 10)
    @Test fun string() = eq(ok, fn(7, "u"))
    // Variant 0 reports PROMPT for "camera". Variant 1 accepts "camera" and rejects the unknown
    // alias "x".
    @Test fun permission() = eq(listOf(PermissionState.PROMPT, true, false), listOf(st(0, "camera"), st(1, "camera"), st(1, "x")))
    @Test fun request() {
        assertSame(Unit, CameraThreeArgAdapter(p, 0).invoke("camera", c, "cameraPermissionsCallback"))
        eq(listOf(CAMERA), asked())
    }

    // The unknown alias is dropped, so only CAMERA is requested.
    @Test fun requests() { CameraThreeArgAdapter(p, 1).invoke(arrayOf("camera", "x"), c, "cameraPermissionsCallback"); eq(listOf(CAMERA), asked()) }
    @Test fun choose() {
        // getPhoto shows a chooser, and picking item 1 starts the PICK_IMAGES intent.
        p.getPhoto(c); shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); eq("android.provider.action.PICK_IMAGES", shadowOf(a).nextStartedActivityForResult.intent.action)
    }

    @Test fun multiple() { lc(1).onActivityResult(listOf(u, u)); eq("{\"photos\":[$ok,$ok]}", "${c.result}") }
    @Test fun single() { lc(0).onActivityResult(u); eq(ok, "${c.result}") }
}
