/*
 * Drives one card of the card viewer. On creation it loads either the card's sides or an
 * advertisement in the background, then pushes the result to the shared details view and animator
 * held by the root CardViewViewModel. initAsync picks the path: a card with no usage that is not
 * an ad shows an error screen; an ad goes through loadAdContent, which picks a rewarded or native
 * ad; a normal card goes through loadContent, which downloads missing media, splits the sides and
 * calls loadToUIContent. Every UI step first checks that this model is the root's activeModel, so
 * cards that are off screen change nothing. Each loader waits on a named Mutex from
 * MutexStats.mutexes, and the names are constant strings, so every instance shares them and loads
 * of one kind run one at a time across cards.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.basic.R
import app.nordeno.android.business.AdErrorHolder
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.deck.local.Side
import app.deck.local.SideUsageEntity
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.AdStateReporter
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.CardViewActivity
import app.viewmodel.RootViewModelRef
import app.nordeno.android.viewmodels.cardview.CardViewViewState.LoadingState
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * The root view model is held only weakly, so every use goes through rootRef.get() and quietly
 * does nothing once the root is gone. source pairs the scheduled card with its list of sides,
 * which may be empty.
 */
class CardViewCardViewModel(root: WeakReference<CardViewViewModel>, source: Pair<ScheduledCard, List<Side>>) : RootViewModelRef<CardViewViewModel>(root) {

      /**
       * Only its parity is read here: isEvenFlip gates both highlight flags in pushEntriesToUI. It
       * starts at 0, which counts as even.
       */
      var flipCount = 0
    /**
     * Holds the side whose sideid matches the usage's sideid, while entries holds the other sides.
     * While it is null, pushEntriesToUI shows nothing and reportUsage passes true in its fourth
     * argument.
     */
    var currentEntry: CardSideContent? = null

    /**
     * Recycles the bitmap of the current side and of every other side, then drops them all. After
     * this, pushEntriesToUI has nothing to show until loadContent fills the lists again.
     */
    fun releaseBitmaps()
    {
        currentEntry?.bitmap?.recycle()
        currentEntry = null


        for (_pageModel in entries) {

            _pageModel.bitmap?.recycle()


        }
        entries.clear()


    }


    /**
     * This model has no position of its own, so asking for its index throws an
     * IllegalStateException instead of returning a value.
     */
    override fun getIndex(): Int =
        throw IllegalStateException("Nincs saját layout.")



    /**
     * The key comes from the scheduled card alone, so two models built for the same card get the
     * same ID.
     */
    override fun generateUniqueID(): String {
        return source.first.toKey()
    }
    /**
     * Sends the card's usage key to the details view. The fourth argument is true while no current
     * side is set; the ad branch of showLoadError uses that same position for its loading flag.
     */
    fun reportUsage()
    {
        rootRef.get()?.let {
            it.details?.setCard(source.first.usage?.usageKey(), true, false, currentEntry == null, false, null, null, null, null)
        }
    }



    /**
     * These are declared before the init block, so they are already assigned when init launches
     * initAsync. pendingAction, declared further down, is not.
     */
    val rootRef = root
    val source = source
    var entries: MutableList<CardSideContent> = mutableListOf()
    /**
     * Set only by the ad path. initAsync resets it to NONE, and loadAdContentNative moves it to
     * LOADING and then to LOADED or FAILED. Once it is LOADED, loadAdContentNative returns at
     * once, so a card shows its ad only once.
     */
    var loadState = LoadingState.NONE
    /**
     * A card counts as an ad when its error field carries the Advertisement type, even though that
     * type sits among the error kinds.
     */
    fun isAdvertisement(): Boolean{
        return source.first.error == AdErrorHolder.AdErrorType.Advertisement
    }

    init {


        // If flow() returns null, nothing is launched and the card stays empty. Any throwable from
        // initAsync is logged here rather than passed to the caller.
        flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            try {
                initAsync()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "bg-untitled", false)
            }
        }
    }

    @AddTrace(name = "loadAdContent_CardViewCardViewModel")
    suspend fun loadAdContent(): Unit {

        val startWait = System.currentTimeMillis()
        // The shared map is locked only while the Mutex is fetched or created, so two threads
        // asking for the same name get one Mutex. The wait on that Mutex happens afterwards,
        // outside the map lock.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("loadAdContent") { Mutex() }
        }
        mutex.withLock {
            // Runs only after the lock is held, so the logged wait includes the time spent queued
            // behind other cards loading ads.
            MutexStats.logMutexWait(startWait, "loadAdContent")
            try {
                // The code runs inline only when the current thread is named main and
                // Dispatchers.Main renders as Main. In every other case it switches to
                // Dispatchers.Main, with the app's exception handler added. The same check
                // precedes each UI step below.
                if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                {
                    try {
                        // Shows the ad placeholder before the choice is made, using the current
                        // loadState, which initAsync has just reset to NONE.
                        showLoadError(AdErrorHolder.AdErrorType.Advertisement)

                        // Rewarded is tried only when the user config enables autoplay video and
                        // the device is online. A missing config counts as false and leads to the
                        // native ad. The two loaders take their own mutexes under other names, so
                        // holding this one does not block them.
                        if(AdManager.userConfig?.autoplayVideo == true && NetworkWatcher.isDeviceConnectedToNetwork()  ){
                            //Load Ad Rewarded
                            loadAdContentRewarded()
                        }
                        else{
                            //Load Native Ad
                            loadAdContentNative()
                        }
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "loadAdContent_CardViewCardViewModel", false)
                    }
                }
                else{
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        try {
                            showLoadError(AdErrorHolder.AdErrorType.Advertisement)

                            if(AdManager.userConfig?.autoplayVideo == true && NetworkWatcher.isDeviceConnectedToNetwork()  ){
                                //Load Ad Rewarded
                                loadAdContentRewarded()
                            }
                            else{
                                //Load Native Ad
                                loadAdContentNative()
                            }
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "loadAdContent_CardViewCardViewModel", false)
                        }
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "loadAdContent", false)
            }
        }

    }

    @AddTrace(name = "loadAdContentNative_CardViewCardViewModel")
    suspend fun loadAdContentNative(): Unit {

        val startWait = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("loadAdContentNative") { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(startWait, "loadAdContentNative")

            try {
                // withLock is inline, so this return leaves loadAdContentNative itself and still
                // releases the mutex.
                if(loadState == LoadingState.LOADED){ return }

                if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                {
                    try {
                        loadState = LoadingState.LOADING

                        // Because loadState has just become LOADING, this call shows the
                        // placeholder with its loading flag set.
                        showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)

                        val activityRef = AppHelper.activityRef
                        // The current activity is used only if it is a CardViewActivity. Otherwise
                        // the method returns and loadState stays LOADING.
                        val activity = activityRef?.get() as? CardViewActivity

                        if (activity == null) {
                            return
                        }



                        // Taken from AdCache on the IO dispatcher, then handled back on the main
                        // thread, where showNativeAd runs.
                        val unifiedAd = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) { AdCache.getAndClearNative() }
                        if (unifiedAd != null) {

                            // Sikeres ad load

                            loadState = LoadingState.LOADED
                            activity.showNativeAd(unifiedAd)
                            // Repeated after the state change, so the placeholder now receives
                            // LOADED and a false loading flag.
                            showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)

                            // Statisztika: siker növelése
                            PreferenceHelper.setAdFailedRow(0)
                            // Resets the run of failures and raises the stored success count by
                            // one; for example, 4 stored successes become 5. The count is saved as
                            // an encrypted preference under the settings key.
                            val current = PreferenceHelper.getAdSuccessed() + 1
                            PreferenceHelper.putEncryptedValues(
                                Pair(
                                    AppHelper.getString(R.string.settings_adsuccessed_key),
                                    current
                                )
                            )
                        } else {
                            // Nem sikerült az adet betölteni
                            AnalyticsLogger.logEventValue("fd_ad_unifiedad_null", null)
                            loadState = LoadingState.FAILED

                            showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)
                            AdStateReporter.report()
                            // Nothing is added to the stored counts here. The current success and
                            // failure totals are only read and put into the Crashlytics message.
                            val current = PreferenceHelper.getAdSuccessed()
                            val current2 = PreferenceHelper.getAdFailedAll()

                            AnalyticsLogger.logCrashlyticsMessage("Nincs betöltve reklám, ezért üres reklámot mutatunk. (OK/NO: ${current}/${current2})", false)
                        }
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "loadAdContentNative_CardViewCardViewModel", false)
                    }
                }
                else{
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        try {
                            loadState = LoadingState.LOADING

                            showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)

                            val activityRef = AppHelper.activityRef
                            val activity = activityRef?.get() as? CardViewActivity

                            if (activity == null) {
                                // This leaves only the main-thread block; the rest of the method
                                // then unwinds and releases the mutex.
                                return@withContext
                            }



                            val unifiedAd = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) { AdCache.getAndClearNative() }
                            if (unifiedAd != null) {

                                // Sikeres ad load

                                loadState = LoadingState.LOADED
                                activity.showNativeAd(unifiedAd)
                                showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)

                                // Statisztika: siker növelése
                                PreferenceHelper.setAdFailedRow(0)
                                val current = PreferenceHelper.getAdSuccessed() + 1
                                PreferenceHelper.putEncryptedValues(
                                    Pair(
                                        AppHelper.getString(R.string.settings_adsuccessed_key),
                                        current
                                    )
                                )
                            } else {
                                // Nem sikerült az adet betölteni
                                AnalyticsLogger.logEventValue("fd_ad_unifiedad_null", null)
                                loadState = LoadingState.FAILED

                                showLoadError(AdErrorHolder.AdErrorType.Advertisement, 1)
                                AdStateReporter.report()
                                val current = PreferenceHelper.getAdSuccessed()
                                val current2 = PreferenceHelper.getAdFailedAll()

                                AnalyticsLogger.logCrashlyticsMessage("Nincs betöltve reklám, ezért üres reklámot mutatunk. (OK/NO: ${current}/${current2})", false)
                            }
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "loadAdContentNative_CardViewCardViewModel", false)
                        }
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "loadAdContentNative", false)
            }

        }

    }

    @AddTrace(name = "loadAdContentRewarded_CardViewCardViewModel")
    suspend fun loadAdContentRewarded(): Unit {
        val startWait = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("loadAdContentRewarded") { Mutex() }
        }
        mutex.withLock {
            MutexStats.logMutexWait(startWait, "loadAdContentRewarded")

            try {
                if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                {
                    try {
                        showLoadError(AdErrorHolder.AdErrorType.Advertisement)
                        // A null root counts as no reward, just like a false result. Both fall
                        // back to the native ad, which waits on its own mutex, not this one.
                        val result = rootRef.get()?.getReward() == true
                        if(!result) {
                            loadAdContentNative()
                        }
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "loadAdContentRewarded_CardViewCardViewModel", false)
                    }
                }
                else{
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        try {
                            showLoadError(AdErrorHolder.AdErrorType.Advertisement)
                            val result = rootRef.get()?.getReward() == true
                            if(!result) {
                                loadAdContentNative()
                            }
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "loadAdContentRewarded_CardViewCardViewModel", false)
                        }
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "loadAdContentRewarded", false)
            }
        }


    }




    @AddTrace(name = "loadContent_CardViewCardViewModel")
    suspend fun loadContent(usage: SideUsageEntity) {

        val startWait = System.currentTimeMillis()
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("loadContent_CardViewCardViewModel") { Mutex() }
        }
        // The mutex name is shared with every other card model, so two cards loading content run
        // one after the other.
        mutex.withLock {
            MutexStats.logMutexWait(startWait, "loadContent_CardViewCardViewModel")

            try {
                if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                {
                    // The first push runs before any side is sorted out, so it mostly reports
                    // usage and clears pendingAction; with currentEntry still null,
                    // pushEntriesToUI shows nothing.
                    loadToUIContent()
                }
                else{
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) { loadToUIContent() }
                }

                for (_pageModel in source.second) {
                    // Each side that lacks its media gets it from storage. On success the content
                    // and its size are set on the side and saved through SideRoomManager; if
                    // nothing comes back, a toast is shown and the side keeps no media.
                    if (_pageModel.missingMediaContent()) {
                        val media = DeckContentStorageDownloadManager.getMediaContent(_pageModel)
                        if (media == null) {
                            MessageDisplay.toastResource(R.string.toast_cardmedianotavailable, true)
                        } else {
                            _pageModel.content = media
                            _pageModel.contentSize = media.size
                            SideRoomManager.updateMedia(_pageModel, media)
                        }


                    }
                }



                // A card with no sides is logged as failed. Its usage is deleted and registered
                // with AdErrorHolder, and the root is told the usage changed.
                if (source.second.isEmpty()) {
                    AnalyticsLogger.logCardEvent("fd_card_failed", generateUniqueID())

                    SideUsageDataManager.deleteSideUsageDependsOnContentExistance(usage, {})
                    AdErrorHolder.holder.register(usage)
                    rootRef.get()?.onUsageChanged(true)
                } else {


                    // Sides are handled in ascending sideid order. For example, sides 3, 1, 2 with
                    // usage.sideid 2 give currentEntry side 2 and entries [1, 3]. Each side gets
                    // its display name from the deck head cache, keyed by the sideid as a string,
                    // or an empty name when there is none.
                    for (item in source.second.sortedBy { it.sideid }) {


                        val cacheHead = DeckHeadUsageCacheManager.getUsage(source.first.usage?.deckid)?.head
                        val name =  cacheHead?.sideNames?.get(item.sideid.toString())
                        val sideContent = CardSideContent(item, name ?: "")


                        if (item.sideid == usage.sideid) {
                            currentEntry = sideContent
                        } else {


                            // entries is appended to, not replaced, so any sides already in the
                            // list stay in front of these.
                            entries.add(sideContent)





                        }
                    }

                    if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                    {
                        // The second push shows the sorted sides now that currentEntry and entries
                        // are filled.
                        loadToUIContent()
                    }
                    else{
                        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) { loadToUIContent() }
                    }



                }
                // Runs after both branches, unless an exception has already jumped to the catch.
                AdErrorHolder.holder.clear()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "loadContent_CardViewCardViewModel", false)
            }
        }

    }
    var pendingAction: (() -> Unit)? = null
    /**
     * Only the root's active model may change the shared details view, so cards that are off
     * screen do nothing. pendingAction stores what a button tap repeats: the same call for every
     * type except the end of cards, the daily limit and EmptyDeck, which navigate back instead.
     */
    fun showLoadError(c: AdErrorHolder.AdErrorType, i: Int = 1){
        try{
            // A missing root or a model that is not active ends the call before pendingAction or
            // the details view is touched.
            val viewModel = rootRef.get() ?: return
            var active = viewModel.activeModel
            if(active != this){ return}


            when(c){
                AdErrorHolder.AdErrorType.NoExtraViewAvailable -> {
                    rootRef.get()?.details?.setCard(null, false, true, false, false, null, AppHelper.getString(R.string.cardview_endofcards_message), AppHelper.getString(R.string.cardview_endofcards_button), R.drawable.ic_forward_black_24dp)
                    pendingAction = { AppHelper.activityRef?.get()?.onBackPressed() }
                }
                AdErrorHolder.AdErrorType.DailyCapReached -> {
                    rootRef.get()?.details?.setCard(null, false, true, false, false, null, AppHelper.getString(R.string.cardview_dailylimitreached_message), AppHelper.getString(R.string.cardview_dailylimitreached_button), R.drawable.ic_forward_black_24dp)
                    pendingAction = { AppHelper.activityRef?.get()?.onBackPressed() }
                }
                AdErrorHolder.AdErrorType.Advertisement -> {
                    // The loading flag is true only while loadState is LOADING. The state itself
                    // is passed too, so the view can tell NONE, LOADED and FAILED apart.
                    rootRef.get()?.details?.setCard(null, true, false, loadState == LoadingState.LOADING, true, loadState, null, null, null)
                    pendingAction = { showLoadError(c, i) }
                }
                AdErrorHolder.AdErrorType.ServerError -> {
                    rootRef.get()?.details?.setCard(null, false, true, false, false, null, AppHelper.getString(R.string.cardview_cardsnotfound_message), AppHelper.getString(R.string.dialog_button_retry), R.drawable.ic_refresh_black_24dp)
                    pendingAction = { showLoadError(c, i) }

                }
                AdErrorHolder.AdErrorType.EmptyDeck -> {
                   // With i equal to 1, the usage is reported, the card is animated back to the
                   // origin on the main thread, and the deck is deleted by the root's deckId on a
                   // background dispatcher. With any other i, the root deletes the current card
                   // instead.
                   if(i == 1)
                   {
                       reportUsage()
                       flow()?.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                           try {
                               rootRef.get()?.animatorRef?.get()?.animateTo(0f, 0f, 200L)
                           } catch (e: Throwable) {
                               NordeNoApplication.log(e, "ui-untitled", false)
                           }
                       }
                       flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                           try {
                               SideUsageDataManager.deleteDeckById(rootRef.get()?.deckId)
                           } catch (e: Throwable) {
                               NordeNoApplication.log(e, "bg-untitled", false)
                           }
                       }
                   }
                    else{
                       flow()?.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                           try {
                               rootRef.get()?.deleteCurrent(false)
                           } catch (e: Throwable) {
                               NordeNoApplication.log(e, "ui-untitled", false)
                           }
                       }
                   }
                    pendingAction = { AppHelper.activityRef?.get()?.onBackPressed() }


                }

            }

            // Runs after every branch, so the side area is emptied and the card eased back to the
            // origin over 200 ms, whatever error type is shown.
            rootRef.get()?.details?.setSide(null, null, null, null, null)
            rootRef.get()?.animatorRef?.get()?.animateTo(0f, 0f, 200L)
        }
        catch(e: Throwable){
            NordeNoApplication.log(e, "loadToUIError_CardViewCardViewModel", false)

        }
    }

    fun loadToUIContent() {

        try{
            // Locking on this keeps two pushes for the same card, such as the two in loadContent,
            // from running at the same time.
            synchronized( this)   {
                var root = rootRef.get()
                var active = root?.activeModel

                if(active != this){ return}

                reportUsage()

                // Cleared because real content replaces any error screen, so a later button tap
                // has nothing to repeat.
                pendingAction = null

                pushEntriesToUI()

                rootRef.get()?.animatorRef?.get()?.animateTo(0f, 0f, 200L)
            }
        }
        catch(e: Throwable){
            NordeNoApplication.log(e, "loadToUIContent_CardViewCardViewModel", false)

        }




    }
    /**
     * With no current side, nothing is sent. The first flag is true when the usage's version is
     * older than the side's lastModifiedDate and the flip count is even; for example, version 5,
     * date 7 and flipCount 2 give true, but flipCount 1 gives false. The second flag is true when
     * the usage was never seen and the flip count is even.
     */
    fun pushEntriesToUI() {
        currentEntry?.let {
            val usage = source.first.usage
            rootRef.get()?.details?.setSide(
                it, entries, usage, usage?.version?.let { version -> version < it.cardSide.lastModifiedDate && isEvenFlip() } == true,
                usage?.neverSeen() == true && isEvenFlip()
            )
        }
    }
    fun isEvenFlip(): Boolean{
        return flipCount % 2 == 0
    }

    @AddTrace(name = "init_CardViewCardViewModel")
    suspend fun initAsync() {

        try {

            // Every card is logged, including ads and cards that end up on an error screen.
            AnalyticsLogger.logCardLoad(source.first)

            // A card with neither usage nor ad status shows the error type the card carries, or
            // ServerError when it carries none.
            if( source.first.usage == null && isAdvertisement() == false){

                if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
                {
                    showLoadError( source.first.error ?: AdErrorHolder.AdErrorType.ServerError, 1)
                }
                else{
                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                        showLoadError( source.first.error ?: AdErrorHolder.AdErrorType.ServerError, 1)
                    }
                }




                return

            }

            if(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")
            {
                // Old cards are cleared and the animator flipped on the main thread before any
                // loading starts, so the user never sees leftovers from the previous card.
                rootRef.get()?.details?.clearCards()
                rootRef.get()?.animatorRef?.get()?.flip()
            }
            else{
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    rootRef.get()?.details?.clearCards()
                    rootRef.get()?.animatorRef?.get()?.flip()
                }
            }

            loadState = LoadingState.NONE

            if(isAdvertisement()){
                loadAdContent()
            }
            else{

                // Only non-ad cards reach this point, and the earlier check returned for those
                // without usage; the elvis return only guards a null.
                val usage = source.first.usage ?: return

                loadContent(usage)




            }


        } catch (e: Throwable) {
            NordeNoApplication.log(e, "init_CardViewCardViewModel", false)
        }

    }


}
