package app.nordeno.android.viewmodels.subscriptions

import app.common.base.AdMobEvent
import app.common.base.EventBus
import app.common.base.OneMinuteEvent
import app.common.base.PurchasesEvent
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.data.manager.cache.ConfigCache
import app.deck.model.Configs
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.AdRepository
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.infrastructure.admob.SubscriptionHelper
import app.nordeno.billing.spec.wrapper.PurchaseWrapper
import app.nordeno.billing.spec.wrapper.RewardedAdWrapper
import app.nordeno.billing.spec.wrapper.SkuDetailsWrapper
import app.adapter.AppHelper
import app.nordeno.android.view.SubscriptionsActivity
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref
import java.util.Date
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.viewmodels.cardview.AdCache

class SubscriptionsViewModel : BaseViewModel() {
    /**
     * Both flags start false and only change inside this class.
     */
    var isRemoveAdsEnabled = false
        private set
    var isSubInfoEnabled = false
        private set

    /** The plans' details and prices, once SubscriptionHelper.getProductDetailsForFrontend has loaded them. */
    var monthlySkuDetails: SkuDetailsWrapper? = null
        private set
    var quarterlySkuDetails: SkuDetailsWrapper? = null
        private set
    var yearlySkuDetails: SkuDetailsWrapper? = null
        private set
    val monthlyPrice = MutableLiveData<String?>()
    val quarterlyPrice = MutableLiveData<String?>()
    val yearlyPrice = MutableLiveData<String?>()

    fun showProductDetails(monthly: SkuDetailsWrapper?, quarterly: SkuDetailsWrapper?, yearly: SkuDetailsWrapper?) {
        monthlySkuDetails = monthly
        quarterlySkuDetails = quarterly
        yearlySkuDetails = yearly
        monthlyPrice.postValue(monthly?.price)
        quarterlyPrice.postValue(quarterly?.price)
        yearlyPrice.postValue(yearly?.price)
        publishState()
    }

    init {
        // Nothing else starts doInit, so it starts when the view model is created, as in the other
        // view models.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) { doInit() }
        EventBus.registerToBus(this, PurchasesEvent::class.java, false) { PurchasesChangedJob("bg-purchases", this).run() }
        EventBus.registerToBus(this, OneMinuteEvent::class.java, false) { OneMinuteTickJob("bg-oneminute", this).run() }
        EventBus.registerToBus(this, AdMobEvent::class.java, false) { AdMobChangedJob("bg-admob", this).run() }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }

    private suspend fun doInitJob(name: String) {
        withContext(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val function = suspend function@ {
                    checkIsSubscriptionAvailable()
                }

                val tag = "job-$name"
                try {
                    function()
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, tag, false)
                }
            }
        }
    }

    suspend fun doInit() {
        // Load the subscription status in background
        doInitJob("loadSubscriptionStatus")

        // Load the plans' details and prices
        startLoadSubscriptionDescriptions("loadSubscriptionDescriptions")

        // Launch the reward preloading job in background
        doInitSecondaryJob("preloadReward")
    }

    private suspend fun doInitSecondaryJob(name: String) {
        withContext(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val tag = "job-$name"
                try {
                    // The preload starts with attempt 0.
                    preloadRewardedAdContent(this@SubscriptionsViewModel, 0)
                } catch (ex: Throwable) {
                    // Preload failures are logged and swallowed in the same way as the status job.
                    NordeNoApplication.log(ex, tag, false)
                }
            }
        }

    }

    /**
     * Checks whether the premium subscription is currently active.
     */
    suspend fun checkIsSubscriptionAvailable() {
        val result = PurchaseCacheManager.hasPremiumSubscription()
        isRemoveAdsEnabled = result
    }


    fun refreshState() {
        // Both flags are refreshed here, while checkIsSubscriptionAvailable updates only
        // isRemoveAdsEnabled.
        isRemoveAdsEnabled = PurchaseCacheManager.hasPremiumSubscription()
        isSubInfoEnabled = AdRepository.isSubInfoEnabled
        publishState()
    }

    suspend fun startLaunchSubscriptionBillingFlow(name: String, skuDetailsWrapper: SkuDetailsWrapper, purchaseWrapper: PurchaseWrapper) {
        withContext(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val function = suspend function@ {
                    SubscriptionHelper.launchSubscriptionBillingFlow(skuDetailsWrapper, purchaseWrapper)
                }

                val tag = "job-$name"
                try {
                    function()
                } catch (ex: Throwable) {
                    // A failed billing launch is only logged, so the caller gets no exception to
                    // react to.
                    NordeNoApplication.log(ex, tag, false)
                }
            }
        }
    }

    suspend fun startLoadSubscriptionDescriptions(name: String) {
        withContext(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val function = suspend function@ {
                    this@SubscriptionsViewModel.getSubscriptionDescriptionsJson()
                }

                val tag = "job-$name"
                try {
                    function()
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, tag, false)
                }
            }
        }
    }

    private suspend fun getSubscriptionDescriptionsJson() {
        SubscriptionHelper.getProductDetailsForFrontend(this)
    }

    /**
     * Supplies the minimum ad reward from the cached config, or from the default config.
     */
    class AdRewardMinGetter : Function0<Int> {
        override fun invoke(): Int {
            val cached = ConfigCache.config
            // With no cached config, the default Configs values supply adRewardMin, so this never
            // returns from a null config.
            val config = cached ?: Configs()
            return config.adRewardMin
        }
    }

    companion object {
        /** Set when a billing flow was launched; the next purchase update logs the subscription and clears it. */
        var initialized = false

        /** Minutes of ad-free time a rewarded video gives, from the config. */
        val rewardMinutes = lazy(AdRewardMinGetter())

        /** Opens the subscriptions screen. */
        fun open() {
            AppHelper.startActivity(SubscriptionsActivity::class.java, null, false)
        }

        // Refreshes the view model's state and stores the reward result in the given holder.
        suspend fun startGetReward(viewModel: SubscriptionsViewModel?, rewarded: Ref.ObjectRef<Boolean?>, rewardedAd: RewardedAdWrapper) {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                val function = suspend function@ {
                    // A null view model skips the state refresh, but the reward is still requested
                    // and stored.
                    if (viewModel != null) {
                        viewModel.refreshState()
                    }
                    // The reward is written into the caller's holder rather than returned, so the
                    // caller reads rewarded.element once this call finishes.
                    rewarded.element = AdRepository.showRewardedAd(rewardedAd)
                    // An earned reward keeps the ads off for the configured minutes.
                    if (rewarded.element == true) {
                        PreferenceHelper.setRewardAdExpire(Date(System.currentTimeMillis() + AdRewardMinGetter()() * 60_000L))
                    }
                }

                function()
            }
        }

        /** The reward button: plays the waiting rewarded video, then shows the screen's new state. */
        suspend fun refreshSubscriptions(viewModel: SubscriptionsViewModel) {
            val ad = AdCache.getAndClearRewarded()
            if (ad != null) startGetReward(viewModel, Ref.ObjectRef(), ad)
            viewModel.refreshState()
        }

        suspend fun preloadRewardedAdContent(viewModel: SubscriptionsViewModel, attempt: Int) {
            AdRepository.preloadRewardedAd(viewModel, attempt)
        }
    }

    // The screen's state, read by the subscriptions layout. publishState fills it from the flags,
    // the plans' details, the purchase cache, the rewarded ad cache and the user's config.
    /** A plan's details are loaded: its button is enabled and its progress hidden. */
    val hasMonthlyPlan = MutableLiveData<Boolean?>()
    val hasQuarterlyPlan = MutableLiveData<Boolean?>()
    val hasYearlyPlan = MutableLiveData<Boolean?>()
    /** Some subscription is active (its date row shows). */
    val hasActivePlans = MutableLiveData<Boolean?>()
    /** A premium purchase exists, so its store page can be opened. */
    val hasAnySubscription = MutableLiveData<Boolean?>()
    val isYearly = MutableLiveData<Boolean?>()
    /** Offers only what is above the active plan. */
    val showMonthlyOption = MutableLiveData<Boolean?>()
    val showQuarterlyOption = MutableLiveData<Boolean?>()
    val subscriptionAvailable = MutableLiveData<Boolean?>()
    /** Ads are on (no premium subscription), so the free ad-removal card shows. */
    val adsEnabled = MutableLiveData<Boolean?>()
    /** The store's purchases don't match the server's entitlements yet. */
    val showRestore = MutableLiveData<Boolean?>()
    val isCanceled = MutableLiveData<Boolean?>()
    val isPaused = MutableLiveData<Boolean?>()
    val isLoadingRewardAd = MutableLiveData<Boolean?>()
    val rewardAvailable = MutableLiveData<Boolean?>()
    val autoplayVideo = MutableLiveData<Boolean?>()
    val showAutoplayHelp = MutableLiveData<Boolean?>(false)
    val rewardButtonText = MutableLiveData<String?>()
    val freeHideAdsDescription = MutableLiveData<String?>()
    val rewardIconRes = MutableLiveData<Int?>()
    // Texts the layout can show; besides the quarterly and yearly buttons' labels (publishState) and
    // the strips (SubscriptionHelper), nothing in the app supplies them yet, and a null text hides or
    // clears its view.
    val monthlyStripText = MutableLiveData<String?>()
    val quarterlyStripText = MutableLiveData<String?>()
    val yearlyStripText = MutableLiveData<String?>()
    val monthlyRenewText = MutableLiveData<String?>()
    val quarterlyRenewText = MutableLiveData<String?>()
    val yearlyRenewText = MutableLiveData<String?>()
    val subscribeButtonText = MutableLiveData<String?>()
    val upgradeButtonText = MutableLiveData<String?>()
    val canceledDescription = MutableLiveData<String?>()
    val pausedDescription = MutableLiveData<String?>()
    val autoplayHelpMessage = MutableLiveData<String?>()

    /** A fresh look at the purchases (the store's and the server's). */
    val purchaseCache: PurchaseCacheManager.PurchaseSnapshot
        get() = PurchaseCacheManager.PurchaseSnapshot()

    private fun publishState() {
        hasMonthlyPlan.postValue(monthlySkuDetails != null)
        hasQuarterlyPlan.postValue(quarterlySkuDetails != null)
        hasYearlyPlan.postValue(yearlySkuDetails != null)
        adsEnabled.postValue(!isRemoveAdsEnabled)
        subscriptionAvailable.postValue(isSubInfoEnabled)
        val hasAd = AdCache.hasRewardedAd()
        isLoadingRewardAd.postValue(!hasAd)
        rewardAvailable.postValue(hasAd)
        rewardButtonText.postValue(AppHelper.getString(R.string.cardview_hideads_videoreward_button))
        subscribeButtonText.postValue(AppHelper.getString(R.string.subscriptions_quarterly_label))
        upgradeButtonText.postValue(AppHelper.getString(R.string.subscriptions_yearly_label))
        freeHideAdsDescription.postValue(
            AppHelper.getString(R.string.cardview_hideads_videoreward_description, rewardMinutes.value)
        )
        autoplayVideo.postValue(AdManager.userConfig?.autoplayVideo == true)
        val cache = purchaseCache
        val monthly = cache.hasActiveOfType(PurchaseCacheManager.SkuType.MONTHLY)
        val quarterly = cache.hasActiveOfType(PurchaseCacheManager.SkuType.QUARTERLY)
        val yearly = cache.hasActiveOfType(PurchaseCacheManager.SkuType.YEARLY)
        hasActivePlans.postValue(monthly || quarterly || yearly)
        isYearly.postValue(yearly)
        showMonthlyOption.postValue(!monthly && !quarterly && !yearly)
        showQuarterlyOption.postValue(!quarterly && !yearly)
        hasAnySubscription.postValue(cache.getPurchasesOfType(PurchaseCacheManager.SkuType.PREMIUM).isNotEmpty())
        showRestore.postValue(!cache.matchesEntitlements())
        // Play's notification types: 3 canceled, 10 paused.
        isCanceled.postValue(cache.entitlements.any { it.lastDevNotifType == 3 })
        isPaused.postValue(cache.entitlements.any { it.lastDevNotifType == 10 })
    }

    /** Starts the store's purchase of a plan, replacing oldPurchase when one is given. */
    fun launchPurchase(skuDetails: SkuDetailsWrapper, oldPurchase: PurchaseWrapper?) {
        viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            SubscriptionHelper.launchSubscriptionBillingFlow(skuDetails, oldPurchase)
        }
    }

    fun onClickAutoplayHelp() {
        showAutoplayHelp.value = showAutoplayHelp.value != true
    }
}
