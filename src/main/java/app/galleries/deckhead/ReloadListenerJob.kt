package app.galleries.deckhead

import app.deck.model.DeckHead
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Runs GalleriesViewModel.reloadDecks while holding the mutex shared under the
 * observeOwnedDeckHeads name, so calls sharing that name run one at a time.
 */
class ReloadListenerJob(private val jobTag: String, private val owner: GalleriesViewModel, private val deckHeads: List<DeckHead>) {
    suspend operator fun invoke() {
        coroutineScope {
            val label = "job-$jobTag"
            try {
                val name = "GalleriesViewModel.observeOwnedDeckHeads"
                // Taken before the lock, so the time spent waiting for the mutex falls inside the
                // span logged below.
                val start = System.currentTimeMillis()
                // One shared mutex per name, created on first use
                val mutexes = MutexStats.mutexes
                // Lock the map so two jobs cannot each store a different Mutex under the same
                // name.
                val mutex = synchronized(mutexes) {
                    mutexes.getOrPut(name) { Mutex() } as Mutex
                }

                // Locked outside the try, so unlock only runs once the lock is held.
                mutex.lock(null)
                try {
                    MutexStats.logMutexWait(start, name)

                    // Update failures are logged under the mutex name and never skip the unlock.
                    try {
                        GalleriesViewModel.reloadDecks(owner, deckHeads)
                    } catch (th3: Throwable) {
                        NordeNoApplication.log(th3, name, false)
                    }
                } finally {
                    mutex.unlock(null)
                }
            } catch (th4: Throwable) {
                NordeNoApplication.log(th4, label, false)
            }
        }
    }
}
