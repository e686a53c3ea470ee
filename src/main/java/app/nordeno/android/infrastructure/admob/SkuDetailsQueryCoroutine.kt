/*
 * Queries Play Billing SKU details for the given ids and type through the ready client from
 * Billing. It returns null when no client is ready; when anything throws, it logs the error under
 * its tag and also returns null.
 */
package app.nordeno.android.infrastructure.admob

import app.nordeno.android.infrastructure.NordeNoApplication
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails

object SkuDetailsQueryCoroutine {
    suspend fun run(skuList: List<String?>, type: String?): SkuDetailsResult? {
        val tag = "querySkuDetails"
        return try {
            Billing.getReadyClient()?.querySkuDetails(
                SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(type ?: throw IllegalArgumentException("SKU type must be set"))
                    .build()
            )
        } catch (e: Throwable) {
            NordeNoApplication.log(
                e,
                tag,
                false
            )
            null
        }
    }
}
