package app.nordeno.android.business

import kotlinx.coroutines.sync.Semaphore

/** Holds a permit its owner took; releasing the target gives the permit back. */
interface OwnerHolder {
    val target: Semaphore
}
