/*
 * Returns AdCache.getAndClearNative's native ad or null; AdNativeLoadTask runs this on the IO
 * dispatcher.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import kotlinx.coroutines.CoroutineScope

class LoadNativeAdIoTask {
    suspend fun run(scope: CoroutineScope): NativeAdWrapper? =
            AdCache.getAndClearNative()

}
