/*
 * Builds an error handler that counts an exception as handled only when checkPermission is true
 * and it is a Firestore PERMISSION_DENIED error; other cases yield ErrorHandled(false) without
 * logging.
 */
package app.nordeno.android.data.manager.firestore

import app.adapter.ErrorHandled
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.FirebaseFirestoreException

internal fun handlePermissionError(
    checkPermission: Boolean,
    vararg details: Pair<*, *>
): (exception: Exception) -> ErrorHandled = { e ->
    val handled = checkPermission && e is FirebaseFirestoreException && e.code == FirebaseFirestoreException.Code.PERMISSION_DENIED
    if (handled) {
        AnalyticsLogger.logEventValue("fd_firestore_configsave_failed", null)
        // contentToString lists the pairs, e.g. [(deck, 3)], beside the uid.
        AnalyticsLogger.logCrashlyticsMessage("CONFIG UPDATE FAILED - ${details.contentToString()} (${Authentication.getUid()})", false)
    }
    ErrorHandled(handled)
}
