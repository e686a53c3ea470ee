/*
 * Holds the single flag that FirebaseRefs checks and sets so its database setup runs once.
 */
package app.firebase.database

object InitState {
	@JvmField
    var initialized = false
}
