/*
 * Keeps an in-memory cache of server-side subscription states keyed by purchase token and decides
 * whether the user holds a premium subscription. reloadPurchaseObservations compares the tokens
 * the Play billing client reports with the tokens already observed. It drops stale entries and
 * registers listeners for new tokens through SubscriptionDataManager. Each listener feeds
 * UpdateEntitlementFunction, which fills the cache and posts a PurchasesEvent. PurchaseSnapshot
 * freezes that cache alongside a fresh billing query, so callers can compare the two views.
 */
package app.nordeno.android.infrastructure.admob

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.ConfigCache
import com.android.billingclient.api.BillingClient
import app.nordeno.android.data.manager.firestore.SubscriptionDataManager
import app.deck.model.PurchaseServerState
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.billing.spec.wrapper.PurchaseWrapper
import app.common.base.PurchasesEvent
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.isPastMillis
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

object PurchaseCacheManager {
    /**
     * Written by UpdateEntitlementFunction and pruned by reloadPurchaseObservations.
     */
    private val purchasesByToken: MutableMap<String, PurchaseServerState> = mutableMapOf()
    private val purchaseObservers: MutableMap<String, ListenerRegistration> = mutableMapOf() // Maps purchase tokens to their observers

    /**
     * If billing is ready and the client's SKUs differ from the server entitlement SKUs, the
     * answer comes from PURCHASED client purchases alone. If the SKUs match, unexpired
     * entitlements decide, and the result is persisted and sent to Crashlytics. If billing is not
     * ready, the last persisted answer is returned, defaulting to false. Example: client {monthly}
     * against server {} is a mismatch, so a purchased monthly SKU gives true but is not saved.
     */
    fun hasPremiumSubscription() : Boolean {
        var hasPremiumSubscription: Boolean
        val purchases = PurchaseSnapshot()
        val premiumSkus = SkuType.PREMIUM
        if (Billing.isReady()) {
            if (!purchases.matchesEntitlements()) {
                val active = purchases.purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                hasPremiumSubscription = active.isNotEmpty() && active.any { matchesSkuType(premiumSkus, it.sku) }
            } else {
                hasPremiumSubscription = purchases.hasActiveOfType(premiumSkus)
                PreferenceHelper.putEncryptedValues(
                    AppHelper.getString(R.string.settings_lasthaspremiumsubscription_key) to hasPremiumSubscription
                )
                // A failed Crashlytics lookup is reported before the instance is required
                val crashlytics = try {
                    FirebaseCrashlytics.getInstance()
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, "FirebaseInstances.getCrashlytics", false)
                    null
                }
                crashlytics!!.setCustomKey("premium_subscription", hasPremiumSubscription.toString())
            }
        } else {
            hasPremiumSubscription = PreferenceHelper.readEncryptedValue(
                AppHelper.getString(R.string.settings_lasthaspremiumsubscription_key),
                false)
        }
        return hasPremiumSubscription
    }

    /** Subscription kinds; their SKU ids come from the remote config. PREMIUM is any of them. */
    enum class SkuType { MONTHLY, QUARTERLY, YEARLY, PREMIUM }

    /** The Play billing SKU types whose purchases are read. */
    val subscriptionSkus: List<String> = listOf(BillingClient.SkuType.SUBS)

    /** True when sku is the configured SKU of type (for PREMIUM: of any subscription). */
    fun matchesSkuType(type: SkuType, sku: String?): Boolean {
        val config = ConfigCache.config
        return sku != null && when (type) {
            SkuType.MONTHLY -> sku == config.monthlySku
            SkuType.QUARTERLY -> sku == config.quarterlySku
            SkuType.YEARLY -> sku == config.yearlySku
            // Null config SKUs are left out before the membership test.
            SkuType.PREMIUM -> sku in listOfNotNull(config.monthlySku, config.quarterlySku, config.yearlySku)
        }
    }

    /**
     * Listener callback for one token. A null state becomes an empty one, so the token still gets
     * an entry. The token is stamped onto it, and a PurchasesEvent announces the change. The
     * Boolean argument is ignored.
     */
    private val UpdateEntitlementFunction: (String, PurchaseServerState?, Boolean) -> Unit = { token, data, _ ->
        val purchase = data ?: PurchaseServerState()
        purchase.purchaseToken = token
        purchasesByToken[token] = purchase
        PurchasesEvent().post()
    }


    /**
     * Groups the purchase data fetched for one snapshot.
     */
    class PurchaseSnapshot {
        /**
         * Copied at construction, so later cache updates leave this snapshot unchanged.
         */
        val entitlements: List<PurchaseServerState> = purchasesByToken.values.toList()
        /**
         * Queries the billing client once per type in subscriptionSkus at construction; a null
         * result counts as no purchases.
         */
        val purchases: List<Purchase> = subscriptionSkus.flatMap { sku ->
            Billing.getClient().queryPurchases(sku)?.purchasesList ?: emptyList()
        }.toList()

        /**
         * Returns true if the SKUs of the purchases known to the Play billing client
         * are the same as the SKUs of the entitlements persisted on the server.
         */
        fun matchesEntitlements() : Boolean {
            // Compares SKU sets, so order and duplicates are ignored and two empty sides match.
            // Example: client [m, m] against server [m] is true; client [m] against server [m, y]
            // is false.
            return this.purchases.map {
                it.sku
            }.toSet() == this.entitlements.map { it.sku }.toSet()
        }

        val revokedEntitlements: List<PurchaseServerState>
            get() = entitlements.filter { x -> x.lastDevNotifType == 10 || x.lastDevNotifType == 11 }

        /**
         * An entitlement counts if its payment state is 0 or its notification type is 5 or 6.
         */
        val unpaidEntitlements: List<PurchaseServerState>
            get() = entitlements.filter { x -> x.paymentState == 0 || x.lastDevNotifType == 5 || x.lastDevNotifType == 6 }

        /**
         * Reads the billing client's purchases, not the server entitlements.
         */
        fun getPurchasesOfType(targetSkuType: SkuType) : List<PurchaseWrapper> {
            return purchases.filter { matchesSkuType(targetSkuType, it.sku) }.map { PurchaseWrapper(it) }
        }

        /**
         * Reads server entitlements only: an entry counts if its expiry is not yet past and its
         * SKU matches; an empty list gives false.
         */
        fun hasActiveOfType(targetSkuType: SkuType) : Boolean {
            return entitlements
                .isNotEmpty() && entitlements.filter { !it.expiryTime.isPastMillis() }.any { matchesSkuType(targetSkuType, it.sku) }
        }
    }

    /**
     * Reloads the purchase store
     */
    @AddTrace(name = "reloadPurchaseObservations")
    suspend fun reloadPurchaseObservations() {
        // Taken before locking so the logged wait includes time blocked on the mutex.
        val attemptStart = System.currentTimeMillis()
        // The named mutex lives in a shared map; synchronized keeps concurrent first callers on
        // one instance.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("reloadPurchaseObservations") { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(attemptStart, "reloadPurchaseObservations")
            try {
            val oldTokens = purchaseObservers.keys
            val tokens = mutableListOf<String?>()

            subscriptionSkus.forEach { sku ->
                tokens.addAll((Billing.getClient().queryPurchases(sku)?.purchasesList ?: emptyList()).map { purchase -> purchase?.purchaseToken })
            }
            val newTokens = tokens.filterNotNull().toSet()
            // Example: observed {a, b} and billing {b, c} remove a and add c; equal sets return
            // early with no event.
            val tokensToRemove = oldTokens - newTokens
            val tokensToAdd = newTokens - oldTokens
            val total = tokensToRemove.size + tokensToAdd.size
            if (total == 0) return@withLock

            tokensToRemove.forEach { token ->
                purchaseObservers.remove(token)?.let {
                    it.remove()
                }
                purchasesByToken.remove(token)
            }

            PurchasesEvent().post()

            // Perform the observation calls in the SubscriptionDataManager
            val newObservers = SubscriptionDataManager.observePurchases(tokensToAdd, UpdateEntitlementFunction)
            // Add these as observers for the next reloads
            newObservers.forEach { registration ->
                val purchaseToken = registration.first
                val observerRegistration = registration.second
                // Stored so the next reload treats this token as already observed.
                purchaseObservers[purchaseToken] = observerRegistration
            }
            } catch (t: Throwable) {
                // Errors are logged and not rethrown; withLock still releases the mutex.
                NordeNoApplication.log(t, "reloadPurchaseObservations", false)
            }
        }
    }

    /**
     * Starts a reload on the IO dispatcher and returns at once. The reload is bounded by 60
     * seconds, and any failure, including the timeout, is logged under job-io-global(60)-purch
     * obs.
     */
    fun startReloadPurchaseObservations() {
        val tag = "io-global(${60})-purch obs"
        val timeoutInSeconds = 60
        GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val taskName = "job-$tag"
                try {
                    // The reload is cancelled if it takes longer than the timeout
                    withTimeout(timeoutInSeconds * 1000L) {
                        reloadPurchaseObservations()
                    }
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, taskName, false)
                }
            }
        }
    }

}
