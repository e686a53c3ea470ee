/*
 * Wraps a billing Purchase and reads its SKU once at construction.
 */
package app.nordeno.billing.spec.wrapper

import com.android.billingclient.api.Purchase

data class PurchaseWrapper(
    val purchase: Purchase,
) {
    val sku: String = purchase.sku
}
