/*
 * Loads the current user's usages, sorts them into deck heads and, while startup is pending,
 * publishes them to MainViewModel under a named mutex shared through MutexStats. The list is built
 * before the lock is taken, so only the publishing step waits on other holders of that name. Load
 * errors are logged under the job name and skip the analytics event, while errors inside the lock
 * still let it run.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.room.LocalUsageRoomManager
import app.deck.local.LocalUsage
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ReloadDeckItemsJob(
    private val name: String,
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        coroutineScope {
            try {
                val mutexName = "reloadDeckItems_MainViewModel"
                // Null entries are dropped, so the deck heads and the logged count cover only
                // non-null usages.
                val usages = LocalUsageRoomManager.getUsagesOfCurrentUser().filterNotNull()
                val deckHeads = usages
                    .sortedWith(ItemNameComparator<LocalUsage>(viewModel = viewModel))
                    .map { DeckHeadMainViewModel(asReference(viewModel), it, null) }

                val start = System.currentTimeMillis()
                val mutex = MutexStats.mutexes.run {
                    // Locking the map stops two callers from creating separate mutexes for the
                    // same name.
                    synchronized(this) {
                        getOrPut(mutexName) { Mutex() }
                    }
                }
                mutex.withLock {
                    MutexStats.logMutexWait(start, mutexName)
                    // Failures inside the locked section are reported under the mutex name
                    try {
                        // When startup is not pending the heads are discarded, yet the event at
                        // the end still logs their count.
                        if (viewModel.startupPending == true) {
                            viewModel.deckHeads.apply {
                                addAll(deckHeads)
                            }
                            viewModel.decksLoaded = true
                            viewModel.connectionHandler.notifyChange()
                            viewModel.onFirstSideUsageOfUserReceived()
                        }
                    } catch (throwable: Throwable) {
                        NordeNoApplication.log(throwable, mutexName, false)
                    }
                }
                AnalyticsLogger.logEventValue("app_start_03_init_end", deckHeads.size)
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, "job-$name", false)
            }
        }
    }
}
