/*
 * Wraps a reload of the side usage observer as a suspend job.
 */
package app.nordeno.android.data.manager.realtime

class SideUsageObserverJob() {

    suspend fun execute() {
        SideUsageDataManager.reloadSideUsageObserver()
    }
}
