/*
 * Base type for bus events, holding a name and a sticky flag that EventBus reads when replaying
 * stored events.
 */
package app.common.base

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger

abstract class NordeNoEvent(val eventName: String?, val sticky: Boolean = false) {
    fun post() {
        val name = eventName ?: this::class.java.simpleName
        val tag = "NordeNoEvent.post - " + name
        // Errors from analytics logging or dispatch are logged, not thrown to the caller.
        try {
            AnalyticsLogger.logEventValue("fd_event_" + name, null)
            EventBus.post(this)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, tag, false)
        }
    }
}
