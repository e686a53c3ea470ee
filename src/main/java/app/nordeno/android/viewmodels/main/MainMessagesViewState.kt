/*
 * Keeps a data-bound messagesVisible flag in step with the cached config's service_disruption
 * value. Construction and every ConfigChangedSticky event call startUpdateVisibilityOfMessages,
 * which launches updateVisibilityOfMessages on the Default dispatcher. That method holds a mutex
 * shared by lock name and sets the flag on the main thread. When the flag is true, it also asks
 * the current MainActivity to inflate the message module. Errors are logged rather than thrown.
 */
package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableBoolean
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.ConfigCache
import app.deck.model.Configs
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.ConfigChangedSticky
import app.common.base.EventBus
import app.nordeno.android.view.MainActivity
import app.nordeno.android.ui.callback.MessageModuleInflater
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.metrics.AddTrace
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class MainMessagesViewState(
    vm: WeakReference<MainViewModel>
) : RootViewModelRef<MainViewModel>(vm) {

    //VISIBILITY DATA BINDINGS

    val messagesVisible = ObservableBoolean(false)

    override fun generateUniqueID(): String = ID

    /**
     * Subscribes first, then runs the update once, so the flag reflects the config that is already
     * cached.
     */
    init {
        EventBus.registerToBus(this, ConfigChangedSticky::class.java, true) {
            startUpdateVisibilityOfMessages()
        }
        startUpdateVisibilityOfMessages()

    }


    /**
     * Returns null and launches nothing when flow() is null; otherwise returns Unit at once
     * without waiting for the update to finish.
     */
    fun startUpdateVisibilityOfMessages(): Unit? = flow()?.let {
        it.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-" + "bg-untitled"
                // Failures are reported under the job's name instead of propagating
                try {
                    updateVisibilityOfMessages()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
        Unit
    }

    @AddTrace(name = "updateVisibilityOfMessages")
    suspend fun updateVisibilityOfMessages() {
        val lockName = "updMsgVis"
        // Taken before waiting, so logMutexWait can report how long the lock took.
        val lockRequestedAt = System.currentTimeMillis()
        // One shared mutex per lock name
        val mutex = synchronized(MutexStats.mutexes) {
            // getOrPut runs under the map's lock, so two first callers can't create separate
            // mutexes.
            MutexStats.mutexes.getOrPut(lockName) { Mutex(false) }
        }
        mutex.lock(null)
        try {
            MutexStats.logMutexWait(lockRequestedAt, lockName)
            try {
                // When no config is cached, a default Configs supplies the value.
                val newMessagesVisible = (ConfigCache.config ?: Configs()).service_disruption
                // Set directly when already on the main thread, otherwise switch to it
                val ui = Dispatchers.Main
                if (Thread.currentThread().name == "main" && ui.toString() == "Main") {
                    messagesVisible.set(newMessagesVisible)
                } else {
                    withContext(ui + NordeNoApplication.exceptionHandler) {
                        messagesVisible.set(newMessagesVisible)
                    }
                }
                // A false value only clears the flag; nothing here removes a module that was
                // already inflated.
                if(newMessagesVisible) { //inflate module showMessageModule
                    val act = AppHelper.activityRef?.get() as? MainActivity
                    if(act != null) {
                        act.runRouted("showMessageModule", MessageModuleInflater(act))
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, lockName, false)
            }
        } finally {
            // Released in finally, so a failure or cancellation can't leave later updates waiting
            // forever.
            mutex.unlock(null)
        }
    }


    companion object {
        private const val ID = "mainmessages"
    }

    override fun getIndex(): Int =
        0

}
