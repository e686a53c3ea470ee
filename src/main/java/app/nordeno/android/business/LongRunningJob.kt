package app.nordeno.android.business

/** A job run once as a whole, started by calling it. */
interface LongRunningJob {
    suspend operator fun invoke()
}
