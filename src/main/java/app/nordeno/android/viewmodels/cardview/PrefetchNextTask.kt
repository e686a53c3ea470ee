/*
 * Loads the next scheduled card on the IO dispatcher, passing the flag through, and returns it or
 * null.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AdErrorHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrefetchNextTask(private val flag: Boolean) {
    suspend fun run(): ScheduledCard? {
        return withContext(Dispatchers.IO) {
            AdErrorHolder.loadNextCard(flag)
        }
    }
}
