/*
 * Runnable that, when run, calls release on the target held by its owner.
 */
package app.nordeno.android.business

class OwnerRunnable(val owner: OwnerHolder) : Runnable {
    override fun run() {
        owner.target.release()
    }
}
