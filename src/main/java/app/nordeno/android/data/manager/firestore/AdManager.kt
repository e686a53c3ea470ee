package app.nordeno.android.data.manager.firestore

import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.deck.model.User
import app.deck.model.UserPrivateConfig
import app.deck.model.UserPrivateData
import app.deck.model.UserPrivateNotifications
import app.firebase.database.FirestoreDB
import app.firebase.database.StatsLogger
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction

/**
 * The signed-in user's data in Firestore: the public users/{uid} document (uid and name) and the
 * private documents users/{uid}/private/{userconfig,userdata,notifications}, which refresh keeps
 * observed into userConfig, userData and userNotifications.
 */
object AdManager {
    var userConfig: UserPrivateConfig? = null
    var userData: UserPrivateData? = null
    var userNotifications: UserPrivateNotifications? = null

    private var observedUserId: String? = null
    private var privateListener: ListenerRegistration? = null

    init {
        // The sticky login state starts the observation at once; a new user replaces it.
        EventBus.registerToBus(this, LoginStateEvent::class.java, false) { refresh(false) }
    }

    /** One observed collection: name and path label its read stats and errors. */
    class CollectionObserver(val name: String, val path: String) {
        class ObserverCallback(val observer: CollectionObserver)
    }

    private fun users(): CollectionReference {
        if (!FirestoreDB.InitGuard.initialized) {
            synchronized(FirestoreDB.InitGuard.initialized) {
                FirestoreDB.InitGuard.initialized = true
            }
        }
        return FirebaseFirestore.getInstance().collection("users")
    }

    /** users/{uid} of the signed-in user; null while signed out. */
    val userDocument: DocumentReference?
        get() = Authentication.getUid()?.let { users().document(it) }

    private fun privateDocument(name: String): DocumentReference? = userDocument?.collection("private")?.document(name)

    /**
     * Observes the private documents of the signed-in user. The listener is replaced when the user
     * changed or force is set; signing out removes it and clears the documents.
     */
    suspend fun refresh(force: Boolean) {
        val uid = Authentication.getUid()
        if (!force && uid == observedUserId && (uid == null || privateListener != null)) return
        privateListener?.remove()
        privateListener = null
        observedUserId = uid
        if (uid == null) {
            userConfig = null
            userData = null
            userNotifications = null
            return
        }
        val callback = CollectionObserver.ObserverCallback(CollectionObserver("UserDataManager.observePrivateDocs", "private"))
        privateListener = users().document(uid).collection("private").observeCollection("UserDataManager.observePrivateDocs", "private") { snapshot, e ->
            launchHandle(CollectionSnapshotHandler(callback, snapshot, e))
        }
    }

    private fun launchHandle(handler: CollectionSnapshotHandler) {
        launchTask("FSprivDocs") { handler.handle() }
    }

    suspend fun getUser(userId: String): User? {
        StatsLogger.recordStat("getUser", "users", StatsLogger.ActionType.Read)
        return users().document(userId).get().awaitTask("firestore get user ($userId)")?.toObject(User::class.java)
    }

    suspend fun renameUser(userId: String, name: String) {
        StatsLogger.recordStat("renameUser", "users", StatsLogger.ActionType.Write)
        users().document(userId).set(User(userId, name), SetOptions.merge()).awaitTask("firestore rename user ($userId)")
    }

    /** The stored name of the user, or null for a null id or a missing user. */
    suspend fun getUsernameByUserId(userId: String?): String? = userId?.let { getUser(it)?.name }

    /** The stored name read within transaction; "" for a missing user. */
    fun getUserName(userId: String, transaction: Transaction): String {
        StatsLogger.recordStat("getUserName", "users", StatsLogger.ActionType.Read)
        return transaction.get(users().document(userId)).toObject(User::class.java)?.name ?: ""
    }

    private suspend fun saveUserConfig(title: String, values: Map<String, Any>) {
        val document = privateDocument("userconfig") ?: return
        StatsLogger.recordStat(title, "private", StatsLogger.ActionType.Write)
        document.set(values, SetOptions.merge()).awaitTask("firestore $title")
    }

    suspend fun saveRank(rank: UserPrivateConfig.Rank) = saveUserConfig("saveRank", mapOf("rank" to rank))

    suspend fun saveSlotCounts(deckSlotsAvailable: Int, deckSlotsUsed: Int) =
        saveUserConfig("saveSlotCounts", mapOf("deckSlotsAvailable" to deckSlotsAvailable, "deckSlotsUsed" to deckSlotsUsed))

    suspend fun setLastDeckUpdate(lastDeckUpdate: Timestamp) =
        saveUserConfig("setLastDeckUpdate", mapOf("lastDeckUpdate" to lastDeckUpdate))

    /** Marks the practice tutorial of the signed-in user as walked through, so it is not shown again. */
    suspend fun setTutorialDone() = saveUserConfig("setTutorialDone", mapOf("tutorialIsDone" to true))

    /** The autoplay video option of the signed-in user (the subscriptions screen switch). */
    suspend fun setEnabled(enabled: Boolean) = saveUserConfig("setAutoplayVideo", mapOf("autoplayVideo" to enabled))
}
