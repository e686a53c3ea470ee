/*
 * Opens the language chooser dialog for a view model and, while the model's interactive flag is
 * set, fills its language items from the locale list and then clears the flag on the main thread.
 * The load runs under a mutex shared by every call with the same job name, so concurrent calls run
 * one at a time. A call that waited finds the flag already cleared by the previous load and skips
 * it.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.infrastructure.asReference
import app.adapter.AppHelper
import app.nordeno.android.business.LanguageChooserDialog
import app.nordeno.android.business.LocaleHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object LanguageSelectorHelper {
    @JvmField
    var selectorRef: WeakReference<DeckSideViewModel>? = null

    suspend fun showLanguageSelector(
        vRef: EvleRelViewModel?,
        sideRef: WeakReference<DeckSideViewModel>?
    ) {
        // A null view model ends the call before the dialog opens or selectorRef changes.
        val evleRelViewModel = vRef ?: return
        val activity = AppHelper.currentActivity()
        activity.runRouted("showLanguageChooserDialog") {
            LanguageChooserDialog(
                activity,
                evleRelViewModel
            ).run()
        }
        // This is stored even when the flag check below returns early.
        selectorRef = sideRef
        if (!evleRelViewModel.interactive
            .get()
        ) {
            return
        }
        // The time is taken before locking, so the logged value includes the time spent waiting
        // for the mutex.
        val startTime: Long = System.currentTimeMillis()
        val jobName = "loadLanguageSelectorContent"
        // one mutex per job name, created on first use
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(jobName) { Mutex() }
        }
        // The lock is taken outside the try, so the finally block unlocks only a mutex that is
        // actually held.
        mutex.lock()
        try {
            MutexStats.logMutexWait(
                startTime, jobName
            )
            try {
                // the flag may have been cleared while waiting for the lock
                if (evleRelViewModel.interactive.get()) {
                    val locales = LocaleHelper.getLocalesForSideSettingsLanguageList()
                    val sideRequests = evleRelViewModel.languageItems
                    // Clearing first makes a repeated load replace the list instead of appending
                    // to it.
                    sideRequests.clear()
                    sideRequests.addAll(
                        locales.map { locale ->
                            LanguageChooserItem(
                                asReference(evleRelViewModel),
                                locale
                            )
                        }
                    )
                    val editable = evleRelViewModel.interactive
                    // On the main thread the flag is set directly; otherwise the set is switched
                    // to the main dispatcher.
                    if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                        editable.set(false)
                    } else {
                        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                            editable.set(false)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Errors are logged and not rethrown; if one occurs before the flag is cleared,
                // the flag stays set and a later call loads again.
                NordeNoApplication.log(e, jobName, false)
            }
        } finally {
            mutex.unlock()
        }
    }
}
