package app.nordeno.android.business

import app.firebase.database.FirebaseRefs
import app.nordeno.android.data.manager.realtime.TokenDataManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.io.ReloadAuthJob
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("MemberVisibilityCanBePrivate")
internal object TokenHelper {
  private var tokenListener: ValueEventListener? = null
  var currentToken: String? = null
  private var userId: String? = null
  private var tokenMap: Map<String, String>? = null
  /** Set while this device removes its own token (sign-out, account deletion): no second sign-out follows. */
  @Volatile var removingOwnToken = false

  /**
   * Synchronized so concurrent callers with the same id share one Mutex.
   */
  private fun getMutex(mutexId: String) =
    synchronized(MutexStats.mutexes) { MutexStats.mutexes[mutexId] ?: Mutex().also { MutexStats.mutexes[mutexId] = it } }


  /** Restarts observing the device tokens for the currently signed-in user. */

  suspend fun reloadObserveTokens() {
    val mutexId = "reloadObserveTokens"
    val mutex = getMutex(mutexId)
    val startWaitTime = System.currentTimeMillis()
    mutex.withLock {
      MutexStats.logMutexWait(startWaitTime, mutexId)

      try {
        // stop observing the tokens of the previous user
        if (tokenListener != null && userId != null) {
          // A failed removal is only reported, so the old state is still cleared and the new user
          // is observed.
          try {
            FirebaseRefs.getUserTokens(userId!!)
              .removeEventListener(tokenListener!!)
          } catch (t: Throwable) {
            NordeNoApplication.log(t, "TokenDataManager.stopObserveTokens", false)
          }
        }

        // clear the state of the previous user
        userId = null
        tokenListener = null
        // Cleared so no pending token is written until the new user's map arrives.
        tokenMap = null
        removingOwnToken = false

        // get the new user id. This may be `null` if no user is signed in.
        // If the user is not `null` we start observing the tokens of that user.
        Authentication.getUid()?.also { uid ->
          userId = uid
          tokenListener = TokenDataManager.observeTokens(
            uid,
            TokenObserver(uid)
          )
        }
      } catch (t: Throwable) {
        NordeNoApplication.log(t, mutexId, false)
      }
    }
  }

  suspend fun updateCurrentTokenIfNeeded(token: String) {
    val mutexId = "checkCurrentToken_TokenHelper"
    val mutex = getMutex(mutexId)
    val startWaitTime = System.currentTimeMillis()
    mutex.withLock {
      MutexStats.logMutexWait(startWaitTime, mutexId)

      try {
        val t = currentToken ?: return@withLock
        val installationId = AppHelper.getInstallationId(false) ?: "x"
        // only act once the observed token map is known
        if (tokenMap != null) {
          if (tokenMap?.get(installationId) != t) {
            TokenDataManager.setDeviceTokenForUser(token, installationId, t)
          }
          // The pending token is dropped once handled, so later calls return early until a new one
          // is set.
          currentToken = null
        }
      } catch (t: Throwable) {
        NordeNoApplication.log(t, mutexId, false)
      }
    }
  }

  /** Holds the token to bring up to date. */
  interface TokenUpdateCallback {
    val token: String
  }

  private class TokenObserver(private val userId: String) : (Map<String, String>?) -> Unit {
    override fun invoke(map: Map<String, String>?) {
      // This device's token removed elsewhere (the user signed out there): this device signs out too.
      val installationId = AppHelper.getInstallationId(false)
      if (!removingOwnToken && TokenHelper.tokenMap?.containsKey(installationId) == true && map?.containsKey(installationId) != true) {
        launchTask("tokenremoved") { ReloadAuthJob("tokenremoved", 30).run() }
      }
      // A null snapshot is stored as an empty map, so a non-null tokenMap means the first result
      // has arrived even when the user has no tokens.
      TokenHelper.tokenMap = map ?: mapOf()

      // update the token of this device if needed
      launchTask("tokenupd") {
        TokenHelper.updateCurrentTokenIfNeeded(userId)
      }
    }
  }
}
