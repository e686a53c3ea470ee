/*
 * Creates the greenrobot EventBus on first request and returns that same instance on later calls.
 * Creation adds the Algolia.ViewBindings subscriber index, turns off method verification for Stats
 * and installs the bus as EventBus's default. If creation throws, the error is logged and null is
 * returned.
 */
package app.common.base

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Algolia
import com.algolia.instantsearch.ui.views.Stats
import org.greenrobot.eventbus.EventBus

object EventBusHolder {

    private val LOCK = Object()
    private var eventBus: EventBus? = null

    fun getEventBus(): EventBus? {
        // Double-checked locking
        if (eventBus == null) {
            synchronized(LOCK) {
                if (eventBus == null) {
                    // Any Throwable while building is logged and turned into null, so eventBus
                    // stays null and the next call repeats the whole attempt.
                    eventBus = try {
                        EventBus.builder().run {
                            addIndex(Algolia.ViewBindings())
                            skipMethodVerificationFor(Stats::class.java)
                            // installDefaultEventBus makes this bus what EventBus.getDefault()
                            // returns, and returns it; it throws if a default is already
                            // installed, which lands in the catch.
                            installDefaultEventBus()
                        }
                    }
                    catch (t: Throwable) {
                        NordeNoApplication
                            .log(t,
                                               "Events.initializeDefaultEventbus",
                                               false)
                        null
                    }
                }
            }
        }
        return eventBus
    }
}
