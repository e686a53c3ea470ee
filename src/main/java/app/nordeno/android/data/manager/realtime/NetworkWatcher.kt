/*
 * Keeps a Realtime Database presence record for the signed-in user and tracks whether the database
 * connection is live. subscribeNetworkConnectionChangesIfNeeded attaches one listener to
 * FirebaseRefs.connectedInfo, and each snapshot it receives sets isConnected and posts
 * ConnectionChangedSticky. The init block maps that event and LoginStateEvent to onChanged, which
 * calls updateConnectionInfoInRealtimeDB to write the presence node. isDeviceConnectedToNetwork
 * returns the cached realtime state when there is one, and otherwise asks ConnectivityManager.
 */
package app.nordeno.android.data.manager.realtime

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.nordeno.android.business.MutexStats
import app.firebase.database.FirebaseRefs
import app.firebase.database.InitState
import app.firebase.database.StatsLogger
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.ConnectionChangedSticky
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object NetworkWatcher {

  /**
   * Stays null until a snapshot arrives and is written only in onDataChange; a snapshot without a
   * Boolean value sets it back to null.
   */
  var isConnected: Boolean? = null
    private set

  /**
   * Once isConnected is non-null, this is just its negation, because isDeviceConnectedToNetwork
   * returns the cached value first.
   */
  val isDisconnected: Boolean
    get() = !isDeviceConnectedToNetwork()

  /**
   * Non-null means the subscription is done; subscribeNetworkConnectionChangesIfNeeded checks it
   * before and after taking the mutex.
   */
  var connectionListener: ValueEventListener? = null

  /**
   * Both events go to onChanged, so the presence node is rewritten after every connection change
   * and every login change.
   */
  init {
    EventBus.registerToBus(this, ConnectionChangedSticky::class.java, true) { onChanged() }
    EventBus.registerToBus(this, LoginStateEvent::class.java, true) { onChanged() }
  }

  /**
   * The uid is read when the task runs, not when the event is posted.
   */
  private fun onChanged() {
    launchTask("netwatchChanged") {
      val uid = Authentication.getUid()
      updateConnectionInfoInRealtimeDB(uid)
    }
  }

  /**
   * With no uid, or with isConnected false or null, nothing is written, but the finally block
   * still stops the trace.
   */
  private suspend fun updateConnectionInfoInRealtimeDB(userId: String?) {
    val trace = FirebasePerformance.startTrace("updateConnectionInfoInRealtimeDB")
    try {
      if (userId == null) return
      if (isConnected != true) return
      // Without an installation id every such install shares the node "x" under the user.
      val connectionName = AppHelper.getInstallationId(false) ?: "x"
      StatsLogger.recordStat("conn", "connections", StatsLogger.ActionType.Write, amount = 4, isRT = true)

      // One-time realtime database setup: offline persistence and a synced "config" node
      val initialized = InitState.initialized
      // The outer check skips the lock once setup is done; the inner check stops a second setup by
      // a caller that was waiting.
      if (!initialized) {
        synchronized(initialized) {
          if (!InitState.initialized) {
            val database = try {
              FirebaseDatabase.getInstance()
            } catch (e: Throwable) {
              NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
              null
            }
            val persistenceDatabase = database!!
            // setPersistenceEnabled throws DatabaseException if the database was already used, so
            // that case is logged and setup continues.
            try {
              persistenceDatabase.setPersistenceEnabled(true)
            } catch (e: DatabaseException) {
              NordeNoApplication.log(e, "FirebaseInstances.setPersistenceEnabled", false)
            }
            val configDatabase = try {
              FirebaseDatabase.getInstance()
            } catch (e: Throwable) {
              NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
              null
            }
            // keepSynced keeps the "config" node cached and updated locally even with no listener
            // on it.
            configDatabase!!.getReference("config").keepSynced(true)
            InitState.initialized = true
          }
        }
      }

      val realtimeDatabase = try {
        FirebaseDatabase.getInstance()
      } catch (e: Throwable) {
        NordeNoApplication.log(e, "FirebaseInstances.getRealtimeDatabase", false)
        null
      }
      // For uid "u1" and installation id "abc", the path is connections/u1/abc.
      val ref = realtimeDatabase!!.getReference("connections/$userId/$connectionName")
      // setValue replaces the whole node, which drops any "disconnected" child left by an earlier
      // session; the server fills in TIMESTAMP.
      ref.setValue(mapOf("connected" to ServerValue.TIMESTAMP, "isonline" to true))
      // The server runs this update when it loses the client; updateChildren merges, so
      // "connected" is kept.
      ref.onDisconnect()
        .updateChildren(mapOf("disconnected" to ServerValue.TIMESTAMP, "isonline" to false))
    } finally {
      trace.stop()
    }
  }

  /**
   * Any realtime snapshot, true or false, takes priority over the system check.
   */
  fun isDeviceConnectedToNetwork(): Boolean = isConnected ?: run {
    val trace = FirebasePerformance.startTrace("isDeviceConnectedToNetwork")
    var returnValue: Boolean? = null
    try {
      val connectivityManager =
        AppHelper.applicationContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
      // If the connectivity service is unavailable, the device counts as offline.
      returnValue = if (connectivityManager == null) {
        false
      } else {
        // The active network is checked; before API 23 the first network that reports capabilities is used
        val activeNetwork: NetworkCapabilities? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        } else {
          connectivityManager.allNetworks.mapNotNull { connectivityManager.getNetworkCapabilities(it) }
            .firstOrNull()
        }

        if (activeNetwork == null) {
          false
        } else {
          val isConnected = activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          // The VALIDATED flag is only checked above API 22; on older devices INTERNET alone
          // decides.
          val isValidated = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
          } else true
          isConnected && isValidated
        }
      }
    } catch (e: Throwable) {
      // The exception is swallowed, so returnValue stays null and the result becomes false.
      NordeNoApplication.log(e, "isDeviceConnectedToNetwork", false)
    }
    val result = returnValue ?: false
    trace.stop()
    result
  }

  suspend fun subscribeNetworkConnectionChangesIfNeeded() {
    val trace = FirebasePerformance.startTrace("subscribeNetworkConnectionChangesIfNeeded")
    try {
      // This check skips the lock once a listener is stored.
      if (connectionListener != null) return
      val mutexName = "subscribeNetworkConnectionChanges mutex"
      val startMillis = System.currentTimeMillis()
      // The mutex is looked up by name in a shared map that is guarded by synchronized, so every
      // caller locks the same instance.
      val mutex = synchronized(MutexStats.mutexes) {
        MutexStats.mutexes.getOrPut(mutexName) { Mutex(false) } as Mutex
      }
      mutex.lock(null)
      try {
        MutexStats.logMutexWait(startMillis, mutexName)
        try {
          // A caller that waited for the lock finds the listener already set and adds no second
          // one.
          if (connectionListener == null) {
            val reference = FirebaseRefs.connectedInfo
            // addValueEventListener returns the same listener, so storing it marks the
            // subscription as done.
            connectionListener = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
              reference.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                  val title = "subscribeNetworkConnectionChanges"
                  when (error.code) {
                    DatabaseError.INVALID_TOKEN, DatabaseError.EXPIRED_TOKEN, DatabaseError.PERMISSION_DENIED -> {
                      // Auth errors are only reported while a user is logged in
                      if (Authentication.isLoggedIn()) {
                        Authentication.startBackgroundWork()
                        AnalyticsLogger.logException(Exception(title, error.toException()), false)
                      }
                    }

                    else -> AnalyticsLogger.logException(Exception(title, error.toException()), false)
                  }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                  launchTask("RTobsDocTy") {
                    StatsLogger.recordStat(
                      "subscribeNetworkConnectionChanges",
                      ".info/connected",
                      StatsLogger.ActionType.Read,
                      isRT = true
                    )
                    // A missing value sets isConnected to null, and the event posted next then
                    // reports false.
                    isConnected = snapshot.getValue(Boolean::class.java)
                    // onChanged receives this event, so a change to true leads to a presence
                    // write.
                    ConnectionChangedSticky(isConnected == true).post()
                    AnalyticsLogger.logEventValue("fd_connection_changed", isConnected)
                    AnalyticsLogger.setCrashBooleanKey("is_rtdb_connected", isConnected == true)
                  }
                }
              })
            }
          }
        } catch (e: Throwable) {
          // After a failure connectionListener stays null, so the next call tries again.
          NordeNoApplication.log(e, mutexName, false)
        }
      } finally {
        // Unlocking in finally releases the mutex even if the lock body throws.
        mutex.unlock(null)
      }
    } finally {
      trace.stop()
    }
  }
}
