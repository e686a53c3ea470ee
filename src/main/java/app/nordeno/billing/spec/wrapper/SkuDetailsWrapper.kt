/*
 * Wraps billing SkuDetails and reads its price and SKU once at construction.
 */
package app.nordeno.billing.spec.wrapper

import com.android.billingclient.api.SkuDetails

data class SkuDetailsWrapper(
    val skudetails: SkuDetails,
) {
    val price: String = skudetails.price
    val sku: String = skudetails.sku
}
