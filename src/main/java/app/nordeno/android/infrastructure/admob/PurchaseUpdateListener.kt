/*
 * Adapts a callback to the Play billing PurchasesUpdatedListener, passing each result and its
 * possibly null purchase list straight through.
 */
package app.nordeno.android.infrastructure.admob

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseUpdateListener(private val onUpdate: (BillingResult, List<Purchase>?) -> Unit) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        onUpdate(result, purchases)
    }
}
