/*
 * Runs every registered callback once a minute, lined up with the start of each clock minute,
 * while the application is ready. An app-foreground event calls startTimerIfNeeded, which claims
 * the running flag and launches a job. Each job runs one tick under a 600-second limit, and the
 * tick runs the callbacks, waits for the next minute, then launches the following job. The flag
 * keeps only one chain of ticks going at a time.
 */
package app.nordeno.android.business

import app.common.base.AppForegroundEvent
import app.common.base.EventBus
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.Calendar

object OneMinuteTimer {

    private var running: Boolean = false
    /**
     * Keyed by name; while the map is empty the timer never starts, and each tick calls every
     * value in turn.
     */
    val callbacks = mutableMapOf<String, suspend() -> Unit>()

    init {
        val onRegister: suspend() -> Unit = { startTimerIfNeeded() }
        val nextReg: Boolean? = null
        EventBus.registerToBus(this, AppForegroundEvent::class.java, nextReg == false, { _: AppForegroundEvent -> onRegister() })
        if (nextReg == true) {
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                TimerBusJob("bg-global(60)-ev-reg", 60, onRegister).run()
            }
        }
    }

    fun launchOneMinuteJob() {
        GlobalScope.launch(Dispatchers.Default+NordeNoApplication.exceptionHandler) {
            runOneMinuteJob("bg-global(600)-oneminjob", 600)
        }
    }

    fun startTimerIfNeeded() {
        if (this.callbacks.isEmpty()) {
            return
        }
        if (!NordeNoApplication.ready) {
            return
        }
        synchronized(running) {
            if (!running) {
                running = true
                // start and don't return
            } else {
                return
            }
        }
        launchOneMinuteJob()
    }

    private suspend fun runOneMinuteJob(jobName: String, delaySeconds: Int) {
        coroutineScope {
            val reportContext = "job-${jobName}"
            try {
                withTimeout(delaySeconds * 1000L) {
                    doOneTick()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, reportContext, false)
            }
        }
    }

    private suspend fun doOneTick() {
        try {
            // do not start if not ready, if not ready release the lock to try again
            synchronized(running) {
                // Clearing the flag here lets the next startTimerIfNeeded begin a new chain once
                // the app is ready again.
                if (!NordeNoApplication.ready) {
                    this.running = false
                    return
                }
            }
            for (callback in this.callbacks.values) {
                callback()
            }
            // wait until the start of the next minute
            val now = Calendar.getInstance()
            val remainingSeconds = 60-now.get(Calendar.SECOND)
            // At 12:00:45.300 this gives 15 seconds, so 15000 - 300 = 14700 ms, and the wait ends
            // at 12:01:00.
            val delaySeconds = ((1000L*remainingSeconds)-now.get(Calendar.MILLISECOND))
            delay(delaySeconds)
            launchOneMinuteJob()
        } catch (e: Throwable) {
            // An exception here, including a timeout cancelling the tick, ends the chain and frees
            // the flag so a later start can run.
            NordeNoApplication.log(e, "OneMinuteTimer.doOneTick", false)
            synchronized(running) {
                this.running = false
            }
        }
    }

}
