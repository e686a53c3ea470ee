/*
 * Holds one lazily created Play Billing client, with helpers that wait for it to connect before
 * checking features or starting purchases. getClient builds the client under a lock on first use
 * and attaches a purchase listener. That listener logs each purchase and restarts
 * PurchaseCacheManager's purchase observations, and the client then connects with
 * connectionListener. connectionListener tracks connection and setup state, and isReady combines
 * that with the client's own flag. getReadyClient waits on isReady and shows a toast if it never
 * turns true; callers receive null on any failure.
 */
package app.nordeno.android.infrastructure.admob

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.toInt
import app.nordeno.android.infrastructure.describe
import app.nordeno.android.infrastructure.isBillingOk
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.WaitFor
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import app.nordeno.billing.spec.wrapper.PurchaseWrapper
import app.nordeno.billing.spec.wrapper.SkuDetailsWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

object Billing {
    /**
     * Assigned only inside getClient's synchronized block; every other member reaches the client
     * through getClient.
     */
    private var privateInstance: BillingClient? = null

    fun getClient(): BillingClient {
        // The lock on the object keeps two first-time callers from each building and connecting
        // their own client.
        return synchronized(this) {
            (privateInstance
                ?: BillingClient.newBuilder(AppHelper.applicationContext())
                    .setListener { billingResult: BillingResult, purchases: List<Purchase>? ->
                        val hasSuccess = billingResult.isBillingOk() && purchases != null
                        AnalyticsLogger.logBillingResult(
                            "fd_purchase_updated",
                            billingResult,
                            null
                        )

                        // Runs for every update, failed or not, so cached purchase state is
                        // re-read after any change.
                        PurchaseCacheManager.startReloadPurchaseObservations()

                        if (hasSuccess) {
                            purchases?.let {
                                for (purchase in purchases) {
                                    AnalyticsLogger.logAnalyticsEvent(
                                        "fd_purchasestatechanged", arrayOf(
                                            Pair(
                                                "value",
                                                purchase.purchaseState
                                            ),
                                            Pair("sku", purchase.sku),
                                            Pair("order_id", purchase.orderId),
                                            Pair("time", purchase.purchaseTime),
                                            Pair("token", purchase.purchaseToken),
                                            Pair(
                                                "is_acknowledged",
                                                purchase.isAcknowledged.toInt()
                                            ),
                                            Pair(
                                                "is_auto_renewing",
                                                purchase.isAutoRenewing.toInt()
                                            )
                                        ),
                                        false
                                    )
                                    // Works as a one-shot flag: only the first purchase seen after
                                    // it is set logs fd_purchasesubscribed, because it is cleared
                                    // right away.
                                    if (SubscriptionsViewModel.initialized) {
                                        SubscriptionsViewModel.initialized = false
                                        AnalyticsLogger.logEventValue(
                                            "fd_purchasesubscribed",
                                            purchase.sku
                                        )
                                    }
                                }
                            }
                        }
                    }
                    .enablePendingPurchases()
                    .build()
                    .apply {
                        // The connection is started once, right after building, because the new
                        // client is cached below and later calls reuse it.
                        startConnection(connectionListener)
                    }).apply {
                privateInstance = this
            }
        }
    }

    /**
     * Returns the client once isReady holds within the WaitFor wait; otherwise it shows a toast
     * and returns null.
     */
    suspend fun getReadyClient(): BillingClient? {
        val tag = "Billing.getReadyClient"

        return try {
            val billingClient = getClient()

            if (WaitFor.awaitSuccess(
                    tag,
                    30
                ) { isReady() }
            ) {
                return billingClient
            }

            // The exception is logged only when the last setup did not end with
            // BILLING_UNAVAILABLE, or when no setup has finished yet.
            if (!connectionListener.subscriptionsSupported) {
                AnalyticsLogger.logException(Exception("Nem sikerült időkereten belül a billingclient inicializálása."), false)
            }
            MessageDisplay.toastResource(
                R.string.common_failedtoconnectgoogleplay,
                true
            )

            return null
        }
        catch (t: Throwable) {
            NordeNoApplication.log(t, tag, false)
            null
        }
    }

    /**
     * Both flags must hold: the client's own readiness and the listener's connected flag, which a
     * disconnect clears.
     */
    fun isReady() = getClient().let {
        it.isReady && connectionListener.connected
    }

    /**
     * When no ready client is obtained, the safe call hands null to isBillingOk.
     */
    suspend fun isSubscriptionSupported(): Boolean {
        return getReadyClient()?.isFeatureSupported(
            BillingClient.FeatureType.SUBSCRIPTIONS
        ).isBillingOk()
    }

    suspend fun launchBillingFlow(
        skuDetailsWrapper: SkuDetailsWrapper,
        oldSkuPurchaseWrapper: PurchaseWrapper?
    ): BillingResult? {
        val tag = "launchBillingFlow"
        return try {
            // The !! throws when no ready client is available; the catch below logs that and
            // returns null.
            getReadyClient()!!.launchBillingFlow(
                AppHelper.currentActivity(),
                BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsWrapper.skudetails)
                    .apply {
                        Authentication.getUid()?.let {
                            // Sends the hash code of the signed-in uid as text, not the uid
                            // itself, and sends nothing when there is no uid.
                            setObfuscatedAccountId(it.hashCode().toString())
                        }
                        // An old sku and its purchase token are passed only when the replaced
                        // purchase has a sku.
                        oldSkuPurchaseWrapper?.sku?.let { sku ->
                            setOldSku(
                                sku,
                                oldSkuPurchaseWrapper.purchase.purchaseToken
                            )
                        }
                    }
                    .build()
            ).run {
                // Logs the launch result with the sku, then returns that same result to the
                // caller.
                AnalyticsLogger.logBillingResult(
                    "fd_billinglaunched",
                    this,
                    skuDetailsWrapper.sku
                )
                this
            }
        }
        catch (t: Throwable) {
            NordeNoApplication.log(t, tag, false)
            null
        }
    }

    private val connectionListener = object : BillingClientStateListener {
        // Set to true by any finished setup, whatever its response code, and reset by a
        // disconnect.
        var connected = false

        // Set when the last setup finished with BILLING_UNAVAILABLE
        var subscriptionsSupported = false

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            connected = true
            // Recomputed on every setup, so a later OK setup clears it again.
            subscriptionsSupported = billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE

            AnalyticsLogger.logBillingResult(
                "fd_billing_connected",
                billingResult,
                null
            )

            AnalyticsLogger.logCrashlyticsMessage(
                "Billing client setup finished ${if (billingResult.isBillingOk()) "" else "with error" }: ${billingResult.describe()}",
                false
            )

            // Reloads purchases as soon as the client connects, so the cache does not wait for a
            // purchase update.
            PurchaseCacheManager.startReloadPurchaseObservations()
        }

        override fun onBillingServiceDisconnected() {
            // Only clears the flag and logs the event, so isReady stays false until another setup
            // callback arrives.
            connected = false

            AnalyticsLogger.logEventValue("fd_billing_disconnected", null)
        }
    }
}
