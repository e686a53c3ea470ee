/*
 * Returns the native ad from AdCache.getAndClearNative, or null when it gives none.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import kotlinx.coroutines.CoroutineScope

class LoadAdIoTask {
    suspend fun run(scope: CoroutineScope): NativeAdWrapper? =
        AdCache.getAndClearNative()
}
