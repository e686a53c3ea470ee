/*
 * Loads a user's name through AdManager within this Firestore transaction.
 */
package app.nordeno.android.data.manager.firestore

import com.google.firebase.firestore.Transaction

internal suspend fun Transaction.loadUsername(uid: String): String {
    return AdManager.getUserName(uid, this)
}
