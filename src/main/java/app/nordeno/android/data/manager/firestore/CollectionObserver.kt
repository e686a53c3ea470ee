/*
 * Attaches a Firestore snapshot listener to a query while on the IO dispatcher and hands each
 * snapshot or error to the callback from a launchTask block.
 */
package app.nordeno.android.data.manager.firestore

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun Query.observeCollection(
    tag: String,
    collectionName: String,
    crossinline callback: (snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) -> Unit
): ListenerRegistration = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
    addSnapshotListener { s, e ->
        launchTask("FSobsCol") {
            if (e != null) {
                NordeNoApplication.log(e, "$tag ($collectionName)", false)
            }
            // Runs for errors as well, after logging, so the callback must accept a null snapshot
            // together with the exception.
            callback(s, e)
        }
    }
}
