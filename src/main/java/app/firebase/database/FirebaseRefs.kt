/*
 * Hands out Realtime Database references and queries for the app's nodes, from config and
 * connection state to per-user stats and device tokens. Every direct accessor first runs the same
 * guarded one-time setup, which sets the shared InitState.initialized flag, and then builds a path
 * on the default database instance. The per-user helpers at the end reuse those accessors and only
 * append child segments or key-ordered range filters, so the setup still runs before they return.
 */
package app.firebase.database

import app.deck.key.CardKey
import app.deck.key.DeckKey
import app.deck.key.FeatureRequestKey
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
/**
 * Holds no state of its own; the only state shared across accessors is InitState.initialized.
 */
object FirebaseRefs {

// Every accessor enables offline persistence and keeps the config node synced once, before handing out a reference
val config: DatabaseReference
	get() {

			// The flag is checked once outside the lock and again inside it, so only the first
			// caller to pass both checks runs the setup, and later callers skip straight to
			// building the reference.
			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						// If getInstance throws, the error is logged and null comes back, so the
						// following !! throws before anything is configured.
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						// Persistence has to be enabled before the instance is used for anything
						// else, because the SDK rejects the call after that; this is why it comes
						// ahead of the config reference.
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						// keepSynced keeps a local copy of config current even when no listener is
						// attached, so reads of config can be served from the on-disk cache while
						// offline.
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						// The flag is set only after both steps finish, so a throw in either one
						// leaves it false and the next accessor call runs the setup again.
						InitState.initialized = true
					}
				}
			}

			// getInstance returns the default app's single instance, so this is the same object
			// that was configured above.
			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// The getter stores no reference, so every read of config repeats the flag check and
			// the getInstance call.
			return realtime!!.getReference("config")

	}

val connectedInfo: DatabaseReference
	get() {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// .info/connected is a special location whose boolean value reports whether the client
			// is currently connected to the server, not stored data.
			return realtime!!.getReference(".info/connected")

	}

fun likeRef(key: DeckKey): DatabaseReference {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// The path holds one node per user per deck: deck D liked by user U lives at
			// likes/D/U.
			return realtime!!.getReference("likes/${key.deckID}/${key.userID}")

	}

fun notificationRef(key: CardKey): DatabaseReference {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// The path nests the user under the card under the deck: deck D, card C and user U
			// give notifications/D/C/U.
			return realtime!!.getReference("notifications/${key.deckID}/${key.cardID}/${key.userID}")

	}

/**
 * This node is the parent of both the names node and the votes tree built by voteRef.
 */
val featureRequests: DatabaseReference
	get() {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			return realtime!!.getReference("featurerequests")

	}

val featureRequestNames: DatabaseReference
	get() {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// This points inside the featurerequests node returned above, so a listener on that
			// node also sees changes to names.
			return realtime!!.getReference("featurerequests/names")

	}

fun voteRef(key: FeatureRequestKey): DatabaseReference {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// The nested template flattens to one path: day D and user U give
			// featurerequests/votes/D/U, a sibling of the names node.
			return realtime!!.getReference("featurerequests/${"votes/${key.dayID}/${key.userID}"}")

	}

val stats: DatabaseReference
	get() {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			return realtime!!.getReference("stats")

	}


fun sideUsageQueuesRefForUser(userid: String): DatabaseReference {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			// child appends userid as one more segment, so user U maps to sideusage_queue/U.
			return realtime!!.getReference("sideusage_queue")
				.child(userid)

	}

val sideUsages: DatabaseReference
	get() {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			return realtime!!.getReference("sideusages")

	}

fun getSideUsagesForUser(userid: String): DatabaseReference {
    // This goes through the sideUsages getter, which runs the one-time setup, and then appends
    // userid: user U gives sideusages/U.
    return sideUsages.child(userid)
}

fun getPracticeStatsForUser(userid: String): DatabaseReference {
    // child accepts a path with several segments, so user U resolves to stats/users/U.
    return stats.child("users/${userid}")
}

fun getUserDetailsQuery(userid: String, dayid: String): Query {
    // orderByKey sorts the children of details by key, and startAt keeps those from dayid onward.
    // With keys a, b and c and a dayid of b, the query yields b and c. There is no upper bound.
    return getPracticeStatsForUser(userid).child("details").orderByKey()
            .startAt(dayid)
}

/**
 * The same range rule as getUserDetailsQuery, applied to the sum node instead of details.
 */
fun getUserSumQuery(userid: String, dayid: String): Query {
    return getPracticeStatsForUser(userid).child("sum").orderByKey()
            .startAt(dayid)
}

fun getTokenRef(userid: String, deviceid: String): DatabaseReference {
    // User U and device V give tokens/U/V, one entry per device under the user's token node.
    return getUserTokens(userid).child(deviceid)
}

/**
 * Unlike getTokenRef, this runs the setup itself and returns the node holding every device token
 * for the user.
 */
fun getUserTokens(userid: String): DatabaseReference {

			if (!InitState.initialized) {
				synchronized(InitState.initialized) {
					if (!InitState.initialized) {
						val persistenceDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						persistenceDatabase!!.setPersistenceEnabled(true)
						val configDatabase = try {
							FirebaseDatabase.getInstance()
						} catch (e: Throwable) {
							NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
							null
						}
						configDatabase!!
							.getReference("config")
							.keepSynced(true)

						InitState.initialized = true
					}
				}
			}

			val realtime = try {
				FirebaseDatabase.getInstance()
			} catch (e: Throwable) {
				NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
				null
			}
			return realtime!!.getReference("tokens/${userid}")

	}
}
