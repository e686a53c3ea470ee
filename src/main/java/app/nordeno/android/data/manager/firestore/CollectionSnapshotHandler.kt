/*
 * Handles one Firestore snapshot callback. It records a read statistic, then either reports the
 * error and stops, or copies the documents with ids userconfig, userdata and notifications into
 * AdManager's shared fields. Once those fields are set, it recalculates the rank, posts a sticky
 * change event and refreshes crash keys from the new config.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.business.RankHelper
import app.firebase.database.StatsLogger
import app.deck.model.UserPrivateConfig
import app.deck.model.UserPrivateData
import app.deck.model.UserPrivateNotifications
import app.common.base.UserPrivateDocsChangedSticky
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlin.math.max

internal class CollectionSnapshotHandler(
    private val parent: AdManager.CollectionObserver.ObserverCallback,
    private val snapshot: QuerySnapshot?,
    private val exception: FirebaseFirestoreException?
) {
    suspend fun handle() {
        val name = parent.observer.name
        val path = parent.observer.path
        val isCache = snapshot?.metadata?.isFromCache ?: false
        val action = StatsLogger.ActionType.Read
        // Counts at least one read even when the snapshot is null or has no changes, so an error
        // callback records 1.
        StatsLogger.recordStat(name, path, action, isCache, max(snapshot?.documentChanges?.size ?: 0, 1))

        if (exception != null) {
            // Permission errors while logged out are expected and not reported
            var shouldLog = true
            if (exception.code == FirebaseFirestoreException.Code.PERMISSION_DENIED || exception.code == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                // When logged in, these access errors start background authentication work and are
                // still reported.
                if (Authentication.isLoggedIn()) Authentication.startBackgroundWork()
                else shouldLog = false
            }
            if (shouldLog) AnalyticsLogger.logException(Exception(name, exception), false)
            return
        }

        val docs = snapshot?.documents
        // A missing document falls back to a default-constructed object, so each field gets a
        // non-null value on every successful callback.
        AdManager.userConfig = docs?.firstOrNull { it.id == "userconfig" }?.toObject(UserPrivateConfig::class.java) ?: UserPrivateConfig()
        AdManager.userData = docs?.firstOrNull { it.id == "userdata" }?.toObject(UserPrivateData::class.java) ?: UserPrivateData()
        AdManager.userNotifications = docs?.firstOrNull { it.id == "notifications" }?.toObject(UserPrivateNotifications::class.java) ?: UserPrivateNotifications()
        RankHelper.calculateNewRankAndSaveIfNeeded()
        val fromCache = snapshot?.metadata?.isFromCache ?: false
        // The event carries whether the data came from the local cache rather than the server.
        UserPrivateDocsChangedSticky(fromCache).post()
        AnalyticsLogger.setCrashBooleanKey("show_tutorial", AdManager.userConfig != null && !AdManager.userConfig?.tutorialIsDone!!)
        // A config without a rank yields -1 for both rank keys.
        AnalyticsLogger.setCrashIntKey("user_rank", AdManager.userConfig?.rank?.level ?: -1)
        AnalyticsLogger.setCrashIntKey("user_score", AdManager.userConfig?.rank?.score ?: -1)
        AnalyticsLogger.setCrashBooleanKey("autoplay_video", AdManager.userConfig != null && AdManager.userConfig?.autoplayVideo!!)
    }
}
