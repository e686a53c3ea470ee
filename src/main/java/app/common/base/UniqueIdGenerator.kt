package app.common.base

import app.nordeno.android.data.manager.cache.ConfigCache
import com.android.billingclient.api.BillingClient

/**
 * A fun interface, so a lambda returning a String can implement it.
 */
fun interface UniqueIdGenerator {

    fun generateUniqueID(): String

    /** Subscription kinds; their SKU ids come from the remote config. PREMIUM is any of them. */
    enum class SkuType { MONTHLY, QUARTERLY, YEARLY, PREMIUM }

    companion object {
        /** The Play billing SKU types whose purchases are read. */
        val subscriptionSkus: List<String> = listOf(BillingClient.SkuType.SUBS)

        /** True when sku is the configured SKU of type (for PREMIUM: of any subscription). */
        fun matchesSkuType(type: SkuType, sku: String?): Boolean {
            val config = ConfigCache.config
            return sku != null && when (type) {
                SkuType.MONTHLY -> sku == config.monthlySku
                SkuType.QUARTERLY -> sku == config.quarterlySku
                SkuType.YEARLY -> sku == config.yearlySku
                SkuType.PREMIUM -> sku in listOfNotNull(config.monthlySku, config.quarterlySku, config.yearlySku)
            }
        }
    }
}
