/*
 * Tests PurchasePlugin and its task classes against Pc, a fake Play BillingClient that answers
 * synchronously and logs its inputs. Each task is run directly with a numeric code that selects
 * its branch. go() wraps the run with a kept-alive PluginCall bound as the plugin's Cordova
 * callback, so the outcome can be read afterwards. Several tests first assign BillingResults to
 * plugin fields, then check the error text, which carries a numeric code and the response code in
 * parentheses.
 */
package cc.ixroro.billing

import android.app.Activity
import com.android.billingclient.api.*
import com.capacitorjs.plugins.splashscreen.*
import com.getcapacitor.*
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import z5.*

fun r(n: Int, m: String = "") = BillingResult.newBuilder().setResponseCode(n).setDebugMessage(m).build()

// Test-driven Play client, the only paid one.
class Pc(val s: Boolean) : BillingClient() {
    // In order, collects the activity passed to launchBillingFlow, each listener passed to
    // queryPurchasesAsync and each acknowledged token.
    val q = ArrayList<Any?>()
    // 2 is BillingClient's connected state.
    override fun getConnectionState() = 2
    override fun isReady() = true
    // Answers OK (0) when built with true, and FEATURE_NOT_SUPPORTED (-2) otherwise.
    override fun isFeatureSupported(f: String) = r(if (s) 0 else -2)
    override fun launchBillingFlow(a: Activity, p: BillingFlowParams?) = r(6).also { q += a }
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) { q += l }
    // Calls the listener with OK first, then records the token.
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) = l.onAcknowledgePurchaseResponse(r(0)).also { q += p.purchaseToken }
    // Answers OK with the same token and records nothing.
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) = l.onConsumeResponse(r(0), p.purchaseToken)
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = TODO()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = TODO()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = TODO()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
    override fun endConnection() = TODO()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) = TODO()
    override fun startConnection(l: BillingClientStateListener) = TODO()
}

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    val ac = act()
    /**
     * Binds the plugin to the activity's bridge and gives it a supported fake client.
     */
    val p = cc.ixroro.PurchasePlugin().apply { cordova = ac.bridge; b = Pc(true) }
    /**
     * Reads q from whichever Pc is currently in p.b, so replacing p.b starts a new list.
     */
    val q get() = (p.b as Pc).q
    val l = ArrayList<Any>()
    /**
     * Keeping the call alive lets it take several responses. The call is wrapped as the plugin's
     * callback before t runs and is returned for inspection.
     */
    fun go(t: () -> Unit) = pc().apply { keepAlive = true; p.callback = org.apache.cordova.CallbackContext(this); t() }
    fun go(t: Runnable) = go(t::run)
    fun PluginCall.m() = "${error!!["message"]}"
    fun PluginCall.d() = JSONObject(m()).let { "${it["code"]} ${it["message"]}" }
    fun PluginCall.n() = result!!.getJSONObject("message").getJSONArray("purchases").length()
    /**
     * Runs a response handler of kind k with response code o and one empty purchase.
     */
    fun h(k: Int, o: Int) = go { PurchasesResponseHandler(p, 0, l, k).onQueryPurchasesResponse(r(o), listOf(Purchase("{}", ""))) }
    fun launch(k: Int) = go(PurchaseLaunchTask(p, ac, null, k))
    inline fun <reified T : Throwable> x(r: Runnable) = assertThrows(T::class.java, r::run)

    @Test fun config() {
        assertTrue("Setup failure. (3)" in go { p.execute("init", JSONArray(), p.callback) }.m())
        val c = go { BillingCallbackTask(0, p, p.callback).run() }
        // Polls up to 50 times, 50 ms apart, idling the main looper until an error arrives.
        repeat(50) { if (c.error == null) Thread.sleep(50).also { Shadows.shadowOf(ac.mainLooper).idle() } }
        assertTrue("(-1)" in c.m())
    }

    @Test fun provide() {
        val n = n_2(object : w5.h_2 {}); val v = l6.a_2 { 1 }
        BillingCallbackTask(1, n, v).run(); eq(listOf(v, null), listOf(n.b, n.a))
        // Code 1 succeeds once; running it again on the same target throws IllegalStateException.
        x<IllegalStateException>(BillingCallbackTask(1, n, v))
        x<NullPointerException>(BillingCallbackTask(1, n_2(null), v))
    }

    @Test fun lazySet() {
        val m = m_2(setOf<Any>()); BillingCallbackTask(2, m, l6.a_2 { 1 }).run(); m.get()
        // After two runs of code 2, the set read back holds both supplied values, 1 and 2.
        BillingCallbackTask(2, m, l6.a_2 { 2 }).run(); eq(setOf(1, 2), m.b)
    }

    @Test fun setup() {
        // On OK, the setup task answers the call placed in p.a and then sets p.a to null.
        p.g = r(0); assertNotNull(go { p.a = p.callback; BillingSetupTask(p, 0).run() }.result); assertNull(p.a)
        // Response 3 with debug message "x" fails with the "Setup failed. (3) x" text.
        p.g = r(3, "x"); eq("6777001 Setup failed. (3) x", go(BillingSetupTask(p, 0)).d())
    }

    /**
     * Mode 1 gives a specific message for response 3, and the generic setup failure text for
     * response 2.
     */
    @Test fun setupFailure() = eq(listOf("6777033 Play Store is blocked on this device", "6777001 Setup failure. (2) Play Store is blocked"),
        listOf(3, 2).map { p.g = r(it, "Play Store is blocked"); go(BillingSetupTask(p, 1)).d() })
    @Test fun query() {
        // Mode 2 queries two purchase kinds and clears p.k and p.l.
        p.k = r(0); p.l = r(0); BillingSetupTask(p, 2).run()
        val (a, b) = q.map { it as PurchasesResponseHandler }
        // Both handlers must share one purchases list and one start time.
        eq(listOf<Any?>(null, null, 0, 1, a.startTime), listOf(p.k, p.l, a.kind, b.kind, b.startTime)); assertSame(a.purchases, b.purchases)
        // With the feature unsupported, only one query is made.
        p.b = Pc(false); BillingSetupTask(p, 2).run(); eq(1, q.size)
    }

    @Test fun reconnect() {
        // Mode 3 logs "Failed to reconnect"; a null plugin throws NullPointerException.
        BillingSetupTask(p, 3).run(); assertTrue(org.robolectric.shadows.ShadowLog.getLogs().any { "Failed to reconnect" in it.msg })
        x<NullPointerException>(BillingSetupTask(null, 3))
    }

    @Test fun schedule() {
        // With OK, launch code 0 starts the billing flow on the activity. It also makes the plugin
        // the bridge's resultPlugin, read through reflection.
        p.g = r(0); PurchaseLaunchTask(p, ac, null, 0).run(); eq(listOf(ac), q)
        assertSame(p, Bridge::class.java.getDeclaredField("resultPlugin").apply { isAccessible = true }[ac.bridge])
        // Response 3 fails the call without launching again, so q still holds one entry.
        p.g = r(3); eq("6777014 Failed to execute service request. (3) ", launch(0).d()); eq(1, q.size)
    }

    @Test fun launch() {
        // Code 1 raises no error even though Pc's launch returns response 6.
        assertNull(launch(1).error); eq(listOf(ac), q)
        p.b = null; assertTrue("not ready" in launch(1).m())
        // A finished activity fails with a message about the activity.
        ac.finish(); assertTrue("Activity no" in launch(1).m())
    }

    /**
     * Mode 0 acknowledges the token and resolves.
     */
    @Test fun acknowledge() { assertNotNull(go(PurchaseTokenTask(p, "t", 0)).result); eq(listOf("t"), q) }
    /**
     * Mode 1 consumes the token and returns it as the message.
     */
    @Test fun consume() = eq("t", go(PurchaseTokenTask(p, "t", 1)).result!!["message"])
    @Test fun inapp() {
        // Kind 0 with OK leaves no result. Kind 1 with response 6 resolves with one purchase.
        assertNull(h(0, 0).result); eq(1, h(1, 6).n())
        p.b = Pc(false); p.l = null; eq("(6) ", h(0, 6).m())
    }

    /**
     * Kind 1 with OK stores an OK result in p.l; kind 0 with response 7 resolves with one
     * purchase.
     */
    @Test fun subs() { assertNull(h(1, 0).result); eq(0, p.l.responseCode); eq(1, h(0, 7).n()) }
}
