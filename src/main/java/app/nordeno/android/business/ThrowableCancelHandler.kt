/*
 * Cancellation handler that ignores the Throwable and calls release on the owner's target.
 */
package app.nordeno.android.business

class ThrowableCancelHandler(val owner: OwnerHolder): ((Throwable) -> Unit) {
    override fun invoke(p1: Throwable) {
        owner.target.release()
    }
}
