package app.deck.model

import app.common.base.UniqueIdGenerator
import j.f.e.j_2

data class PurchaseServerState(
    var purchaseToken: String? = null,
    val sku: String = "",
    val expiryTime: j_2 = j_2(0L, 0),
    val autoResumeTime: j_2? = null,
    val paymentState: Int? = null,
    val lastDevNotifType: Int? = null
) : UniqueIdGenerator {
    /**
     * A null purchaseToken gives the text "null", so every token-less state shares that ID.
     */
    override fun generateUniqueID(): String {
        return purchaseToken.toString()
    }
}
