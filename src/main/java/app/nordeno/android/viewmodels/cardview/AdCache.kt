/*
 * Keeps at most one preloaded native ad and one rewarded ad in a process-wide singleton, hands
 * each out once, then refills it in the background. Callers take an ad through getAndClearNative
 * or getAndClearRewarded, which return the cached ad or fetch one from AdRepository, empty the
 * slot and launch a delayed preload. Each ad kind has one coroutine Mutex stored in
 * MutexStats.mutexes under a shared key, so taking and preloading the same kind never overlap.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.business.IdHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.AdMobConsent
import app.nordeno.android.infrastructure.admob.AdRepository
import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import app.nordeno.billing.spec.wrapper.RewardedAdWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdCache {

    private var nativeAd: NativeAdWrapper? = null
    private var rewardedAd: RewardedAdWrapper? = null
    /**
     * Holds the native ad handed out or replaced most recently, kept alive rather than destroyed
     * at once; it is destroyed when the next one takes its place.
     */
    private var previousNativeAd: NativeAdWrapper? = null

    /**
     * Set only while a preload holds its lock; a preload call that sees it set returns at once
     * instead of queueing behind the lock.
     */
    private var nativePreloading = false
    private var rewardedPreloading = false


    suspend fun getAndClearRewarded(): RewardedAdWrapper? {
        val mutexName = "admutex_rewarded MR"
        val startAt = System.currentTimeMillis()
        // The map is synchronized so callers racing on first use get the same Mutex;
        // "admutex_rewarded" is the key preloadAdRewardedIfNeeded locks, while " MR" only marks
        // the wait log.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("admutex_rewarded") { Mutex() }
        }
        return mutex.withLock {
            MutexStats.logMutexWait(startAt, mutexName)

            try {
                val adWrapper = rewardedAd ?: AdRepository.getNextRewardedAd(IdHelper.AdType.REWARDEDAD_HIDEADS)
                // The slot is emptied so one ad is never handed out twice; the refill runs in a
                // separate task because Mutex is not reentrant and a direct call would wait on
                // this same lock.
                rewardedAd = null
                launchTask("adrewinrew") {
                    delay(2000)
                    preloadAdRewardedIfNeeded()
                }
                adWrapper
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
                null
            }
        }
    }

    suspend fun getAndClearNative(): NativeAdWrapper? {
        val mutexName = "admutex_native MR"
        val startAt = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("admutex_native") { Mutex() }
        }
        return mutex.withLock {
            MutexStats.logMutexWait(startAt, mutexName)
            try {
                // On a miss the fetched ad is also stored in nativeAd through replaceNativeAd, so
                // the check below sees a non-null nativeAd on a hit and on a successful miss
                // alike.
                val adWrapper = nativeAd ?: AdRepository.getNextNativeAd(IdHelper.AdType.AD_CARD).also { replaceNativeAd(it) }
                // The ad being returned becomes previousNativeAd and stays alive while shown; the
                // one before it is destroyed.
                if (nativeAd != null) {
                    previousNativeAd?.ad?.destroy()
                    previousNativeAd = nativeAd
                }
                nativeAd = null
                // The rewarded refill starts after 1 s and the native refill about 2 s after that.
                launchTask("adinuni") {
                    delay(1000)
                    preloadAdRewardedIfNeeded()
                    delay(2000)
                    preloadAdNativeIfNeeded()
                }
                adWrapper
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
                null
            }
        }
    }

    suspend fun preloadAdRewardedIfNeeded() {
        if (rewardedPreloading)
            return
        val mutexName = "admutex_rewarded"
        val startAt = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexName) { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(startAt, mutexName)
            try {
                rewardedPreloading = true
                // A fetch happens only when shouldAskConsent() is true and the slot is empty, so a
                // filled slot is kept.
                if (AdMobConsent.shouldAskConsent() && rewardedAd == null) {
                    rewardedAd = AdRepository.getNextRewardedAd(IdHelper.AdType.REWARDEDAD_HIDEADS)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
            }
            // Reset after the try/catch, so a failed fetch does not leave the flag set.
            rewardedPreloading = false
        }
    }

    suspend fun preloadAdNativeIfNeeded() {
        if (nativePreloading)
            return
        val mutexName = "admutex_native"
        val startAt = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(mutexName) { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(startAt, mutexName)
            try {
                nativePreloading = true
                if (AdMobConsent.shouldAskConsent() && nativeAd == null) {
                    val adWrapper = AdRepository.getNextNativeAd(IdHelper.AdType.AD_CARD)
                    replaceNativeAd(adWrapper)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, mutexName, false)
            }
            nativePreloading = false
        }
    }

    // The replaced ad is kept as the previous one; the one before it is destroyed.
    private fun replaceNativeAd(adWrapper: NativeAdWrapper?) {
        if (nativeAd != null) {
            previousNativeAd?.ad?.destroy()
            previousNativeAd = nativeAd
        }
        nativeAd = adWrapper
    }

    fun hasRewardedAd(): Boolean {
        return rewardedAd != null
    }

}
