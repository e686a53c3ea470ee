/*
 * Holds a purchase's server-side fields, with defaults for every property, and identifies the
 * record by its purchase token.
 */
package app.deck.model

import app.common.base.UniqueIdGenerator
import com.google.firebase.Timestamp

data class PurchaseServerState(
    var purchaseToken: String? = null,
    val sku: String = "",
    val expiryTime: Timestamp = Timestamp(0L, 0),
    val autoResumeTime: Timestamp? = null,
    val paymentState: Int? = null,
    val lastDevNotifType: Int? = null
) : UniqueIdGenerator {
    /**
     * A null token gives the text "null".
     */
    override fun generateUniqueID(): String {
        return purchaseToken.toString()
    }
}
