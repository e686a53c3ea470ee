/*
 * Drives one side item of the DraneVel pager through data binding: constructor values from a
 * SideUsageEntity fill observable fields, and getIndex picks the item layout that shows them. When
 * the item is reported as seen, setUserSeeingThisItem starts an IO job that, gated by isLoading
 * and isUserSeeing, reads the stored side and posts text, word count, image and modified or
 * not-downloaded flags on the main thread. Visibility changes go through startSetVisible, which
 * runs setVisible off the main thread to refresh stats and the activity filter, and can offer an
 * undo snackbar that calls startSetVisible again. Most background jobs run in the scope from
 * flow() and are skipped when it returns null.
 */
package app.nordeno.android.viewmodels.dranevel

import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.viewpager2.widget.ViewPager2
import app.nordeno.android.basic.R
import app.nordeno.android.business.GenericSnackbarJob
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.DateFormatter
import app.deck.local.SideUsageEntity
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.infrastructure.isPastMillis
import app.nordeno.android.ui.callback.DraneVelSideMenu
import app.nordeno.android.view.DraneVelActivity
import app.viewmodel.RootViewModelRef
import com.google.firebase.Timestamp
import com.google.firebase.perf.FirebasePerformance
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The parent view model is held weakly through RootViewModelRef, and usage defaults to an empty
 * entity when none is given.
 */
class DraneVelSideViewModel(
    dranevelViewModel: WeakReference<DraneVelViewModel>,
    val usage : SideUsageEntity = SideUsageEntity.createEmpty(),
    title: String? = null,
    highlight: Boolean = false,
    val isLast: Boolean = false) : RootViewModelRef<DraneVelViewModel>(dranevelViewModel)
{
    /**
     * Set by loadContentIfNeeded before loading and cleared after loadData returns, so a second
     * caller in between returns early.
     */
    var isLoading = false
    /**
     * Written only by setUserSeeingThisItem, and loadContentIfNeeded refuses to start while it is
     * false.
     */
    var isUserSeeing = false
    val sideName = ObservableField(title)
    val visible = ObservableField(usage.visible)
    val isModified = ObservableField(false)
    val boxLabel = ObservableField("#${usage.box}")
    /**
     * A null last time falls back to 0L, the start of the epoch, before formatting.
     */
    val lastDate = ObservableField(DateFormatter.formatForRelax(Timestamp(Date(usage.last ?: 0L))))
    /**
     * Expired usages get secondaryColor and the rest get primaryColor, resolved once at
     * construction.
     */
    val textColor = ObservableField(if (usage.expired()) ContextCompat.getColor(AppHelper.applicationContext(), R.color.secondaryColor) else ContextCompat.getColor(AppHelper.applicationContext(), R.color.primaryColor))
    /**
     * Shows the scheduled label instead of a date whenever isScheduled returns true.
     */
    val nextDate = ObservableField(if (isScheduled()) AppHelper.getString(R.string.dranevel_label_scheduled) else DateFormatter.formatForRelax(Timestamp(Date(usage.next))))
    /**
     * Starts true and is cleared by either main-thread update in loadData.
     */
    val showPlaceholder = ObservableBoolean(true)
    val isNotDownloaded = ObservableBoolean(false)
    val isHighlighted = ObservableBoolean(highlight)
    val isNeverSeen = ObservableBoolean(usage.neverSeen())
    val textContent = ObservableField<String>()
    val charCount = ObservableField<Int>()
    val image = ObservableField<Bitmap?>()
    val lastSide = ObservableField(isLast)
    val sideKey = usage.sideKey()
    /**
     * isLast takes precedence over isNeverSeen, so a last item that was never seen still gets the
     * last-item layout.
     */
    override fun getIndex(): Int = if (isLast) R.layout.item_dranevel_side_last else
        if (isNeverSeen.get()) R.layout.item_empty else R.layout.item_dranevel_side

    /** Holds the side item a load reports to. */
    interface LoadDataCallback {
        val owner: DraneVelSideViewModel
    }

    fun isHidden(): Boolean {
        return !usage.visible
    }
    fun isScheduled(): Boolean {
        return usage.next.isPastMillis()
    }

    suspend fun loadContentIfNeeded(){
        synchronized(this.isLoading){
            // The check and the set sit in one block, so a caller returns early when a load is
            // already running or the item is not being seen.
            if (this.isLoading || !this.isUserSeeing) return
            else this.isLoading = true
        }
        // Waits 500 ms before loading, and isUserSeeing is not checked again after the wait.
        delay(500)
        loadData()
        this.isLoading = false
    }

    suspend fun loadData(){
        // The trace is stopped after the outer catch, so it ends both when loading succeeds and
        // when it is logged as failed.
        val trace = FirebasePerformance.startTrace("loadData_DraneVelCardViewModel")
        try{
            val sideEntity =  SideRoomManager.getSide(this.sideKey)
            // Field updates are posted to the main thread for binding, and nothing is posted when
            // flow() returns null.
            flow()?.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler){
                coroutineScope {
                    val label = "job-ui-untitled"
                    try{
                        showPlaceholder.set(false)
                        isNotDownloaded.set(sideEntity == null)
                        sideEntity?.let {sideLocal ->
                            usage.version?.let{
                                // Only set when usage.version is non-null, and true when the local
                                // copy was modified after that version.
                                isModified.set(sideLocal.lastModifiedDate > it)
                            }
                            textContent.set(sideLocal.textContent)
                            // word count: number of separators plus one
                            charCount.set((sideLocal.textContent?.count {x -> x.isWhitespace() || x.isIn(listOf('-', '/')) } ?: 0) + 1)
                            // The image is set only when the stored side has byte content,
                            // decoding the whole array.
                            sideLocal.content?.let { bytes ->
                                image.set(BitmapFactory.decodeByteArray(bytes, 0, bytes.count()))
                            }
                        }
                    }catch (ex: Throwable){
                        NordeNoApplication.log(ex, label, false)
                    }
                }
            }
            // With nothing stored locally, the usage goes to
            // deleteSideUsageDependsOnContentExistance, whose callback posts the not-downloaded
            // state again on the main thread.
            if (sideEntity == null){
                // no local content for this side
                SideUsageDataManager.deleteSideUsageDependsOnContentExistance(usage){
                    flow()?.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler){
                        coroutineScope {
                            val label = "job-ui-untitled"
                            try{
                                showPlaceholder.set(false)
                                isNotDownloaded.set(true)
                            }catch (ex: Throwable){
                                NordeNoApplication.log(ex, label, false)
                            }
                        }
                    }
                }
            }
        }catch (ex: Throwable){
            NordeNoApplication.log(ex, "loadData_DeckViewCardViewModel", false)
        }

        trace.stop()
    }

    fun onOptionsMenuRequested(view: View) {
        AnalyticsLogger.logSelectContent("deckstatscard_click", null)
        // Items without downloaded content show a hint message instead of opening the menu.
        if (this.isNotDownloaded.get() == true){
            MessageDisplay.launchUntitledJob("statcardnocont", R.string.dranevel_notdownloaded_cardhint)
        }else{
            val activity = AppHelper.activityRef?.get() as? DraneVelActivity
            val vmRef = this.asReference()
            // The menu receives the clicked view and a reference to this view model, and nothing
            // opens if the current activity is not a DraneVelActivity.
            activity?.runRouted("DraneVelActivity.onSideOpenPopupMenuRequested", DraneVelSideMenu(view, vmRef))
        }
    }

    override fun generateUniqueID(): String {
        // The unique ID comes from the usage key, not from the side key.
        return usage.usageKey().toString()
    }

    fun setUserSeeingThisItem(seeing: Boolean) {
        this.isUserSeeing = seeing
        // The last item never triggers content loading, even while it is seen.
        if (seeing && !this.isLast){
            flow()?.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler){
                coroutineScope {
                    val label = "job-io-untitled"
                    try{
                        loadContentIfNeeded()
                    }catch (ex: Throwable){
                        NordeNoApplication.log(ex, label, false)
                    }
                }
            }
        }
    }
    suspend fun setVisible(isVisible: Boolean, showSnackbar: Boolean) {
        // The entity and the bound field change first, so the stat update and filter that follow
        // see the new visibility.
        usage.visible = isVisible
        visible.set(isVisible)
        // The charts are updated again, since hiding or showing a side changes the counts.
        this.viewModelRef.get()?.statsRepository?.let{
            it.scheduleStatUpdate(true)
        }
        val activity = AppHelper.activityRef?.get() as? DraneVelActivity
        activity?.applyCardFilter()
        // The usage is saved only when the parent, reached through a weak reference, still exists
        // and has a cardCache.
        viewModelRef.get()?.cardCache?.let {
            SideUsageDataManager.updateSideUsage(usage)
        }
        if (showSnackbar){
            // The label inserted into the message is the scheduled label when the side is now
            // visible and the hidden label otherwise.
            val message = AppHelper.getString(R.string.dranevel_snackbar_hide, AppHelper.getString(if(usage.visible)R.string.dranevel_label_scheduled else R.string.dranevel_label_hidden))
            val action = AppHelper.getString(R.string.cardview_undo)
            val activity = AppHelper.activityRef?.get() as? DraneVelActivity
            val anchorView = activity?.findViewById<ViewPager2>(R.id.dranevel_viewpager)
            anchorView?.let {
                // The snackbar job runs on GlobalScope with the Default dispatcher, and only when
                // the view pager anchor is found.
                GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                    // Undo flips the visibility back with showSnackbar false, so undoing does not
                    // offer another undo.
                    val jobAction: (() -> Unit) = {
                        startSetVisible(!isVisible, false)
                    }
                    GenericSnackbarJob("bg-global(30)-untitled", 30, it, message,  action, jobAction).run { execute() }
                }
            }
        }
    }

    /**
     * Returns Unit when a job was launched and null when flow() gives no scope, so callers can
     * tell whether anything started.
     */
    fun startSetVisible(isVisible: Boolean, showSnackbar: Boolean): Unit? = flow()?.let { scope ->
        scope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val label = "job-io-untitled"
                try{
                    setVisible(isVisible, showSnackbar)
                }catch (ex: Throwable){
                    NordeNoApplication.log(ex, label, false)
                }
            }
        }
        Unit
    }
}
