/*
 * An error callback that discards every Throwable without logging or rethrowing it.
 */
package app.nordeno.android.data.manager.storage

object ErrorIgnoringHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // ignore errors
    }

}
