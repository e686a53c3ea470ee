/*
 * Fetches subscription SKU details from the billing library, starts a purchase flow, and passes
 * plan details to the subscriptions screen. getProductDetailsForFrontend takes SKUs from
 * ConfigCache, calls getSubscriptionDetails, and matches the results back to the monthly,
 * quarterly and yearly slots. getSubscriptionDetails reports failure as null and logs exceptions
 * instead of throwing them. launchSubscriptionBillingFlow works on its own and sets
 * SubscriptionsViewModel.initialized only when the launch result is OK.
 */
package app.nordeno.android.infrastructure.admob

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.cache.ConfigCache
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.billing.spec.wrapper.PurchaseWrapper
import app.nordeno.billing.spec.wrapper.SkuDetailsWrapper
import app.nordeno.android.infrastructure.describe
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.isBillingOk
import app.nordeno.android.view.SubscriptionsActivity
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Suppress("EXPERIMENTAL_API_USAGE")
internal object SubscriptionHelper {

    suspend fun getSubscriptionDetails(
        skus: List<String>,
    ): List<SkuDetailsWrapper>? {
        val tag = "getSubscriptionDetails"
        return try {

            // The trace covers only the query, not the handling of the response.
            val trace = com.google.firebase.perf.FirebasePerformance.startTrace("querySkuDetails_Billing")
            val result = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                SkuDetailsQueryCoroutine.run(skus, "subs")
            }
            trace.stop()

            // A null result is thrown here so that the catch below logs it and returns null.
            if (result == null) {
                error("A sku részleteket nem tudtuk lekérni.")
            }
            val resultBilling = result.billingResult

            // In the billing library, -1 is SERVICE_DISCONNECTED and 2 is SERVICE_UNAVAILABLE.
            when (resultBilling.responseCode) {
                -1 -> { // a szolgáltatás lecsatlakozott
                    delay(1000) // várunk 1 mp-et, hátha visszajön
                    // Recurses with the same SKUs, so the retry's result is returned as this
                    // call's result.
                    getSubscriptionDetails(skus) // újra próbálkozunk
                }
                2 -> {
                    // nincs internet
                    val activity = AppHelper.activityRef?.get() as? SubscriptionsActivity
                    if (activity == null) {
                        MessageDisplay.toastResource(R.string.common_nointernet, true)
                    } else {
                        activity.showNoInternetSnackbarIfNeeded()
                    }
                    null
                }
                else -> {
                    if (!resultBilling.isBillingOk()) {
                        error("Hiba a sku részletek lekérése közben. ${resultBilling.describe()}")
                    }
                    // Null when result.skuDetailsList is null, which callers cannot tell apart from a failure.
                    result.skuDetailsList?.map { SkuDetailsWrapper(it) }
                }
            }
        } catch (error: Throwable) {
            NordeNoApplication.log(error, tag, false)
            null
        }
    }

    suspend fun launchSubscriptionBillingFlow(skuDetails: SkuDetailsWrapper, previousPurchase: PurchaseWrapper?) {
        val tag = "launchSubscription"
        try {
            // When premiumCheck is true, the purchase is refused: an analytics exception is logged
            // and a dialog is shown, and no billing flow starts.
            if (AppHelper.premiumCheck.value) {
                AnalyticsLogger.logException(Exception("Rootolt eszközről indított előfizetés!"), false)
                MessageDisplay.showDialog("subsroot", R.string.subscriptions_root_error)
                return
            }
            val resultBilling = Billing.launchBillingFlow(
                skuDetailsWrapper = skuDetails,
                oldSkuPurchaseWrapper = previousPurchase,
            )
            // A failed launch shows a toast and returns, leaving
            // SubscriptionsViewModel.initialized unchanged.
            if (!resultBilling.isBillingOk()) {
                MessageDisplay.toastResource(R.string.common_tryagainlater, true)
                return
            }
            SubscriptionsViewModel.initialized = true
        } catch (error: Throwable) {
            // Exceptions are logged and swallowed, so callers cannot tell a launch that threw from
            // a successful one.
            NordeNoApplication.log(error, tag, false)
        }
    }

    /** Loads the details of the plans the config names and hands them to the subscriptions screen. */
    suspend fun getProductDetailsForFrontend(viewModel: SubscriptionsViewModel) {
        val config = ConfigCache.config
        // Unset SKUs are dropped. With only monthly and yearly set, two SKUs are queried and the
        // quarterly slot below receives null.
        val skus = listOfNotNull(config.monthlySku, config.quarterlySku, config.yearlySku)
        // With no SKUs configured, no query runs.
        if (skus.isEmpty()) return
        // A null result leaves the view model untouched, strip texts included.
        val details = getSubscriptionDetails(skus) ?: return
        viewModel.showProductDetails(
            details.firstOrNull { it.sku == config.monthlySku },
            details.firstOrNull { it.sku == config.quarterlySku },
            details.firstOrNull { it.sku == config.yearlySku }
        )
        // Each plan's strip comes from where its SKU comes from.
        viewModel.monthlyStripText.postValue(config.monthlyStrip)
        viewModel.quarterlyStripText.postValue(config.quarterlyStrip)
        viewModel.yearlyStripText.postValue(config.yearlyStrip)
    }
}
