package app.nordeno.android.business

import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.infrastructure.io.AnalyticsLogger

/**
 * Attaches the app state that explains a lost or overwritten edit to the next crash report.
 */
object DiagnosticsCollector {
    fun collect() {
        AnalyticsLogger.setCrashIntKey("pending_side_saves", SideRoomManager.pendingSaves.get())
        AnalyticsLogger.setCrashBooleanKey("network_connected", NetworkWatcher.isDeviceConnectedToNetwork())
        AnalyticsLogger.setCrashKey("instance_id", PreferenceHelper.getInstanceId())
    }
}
