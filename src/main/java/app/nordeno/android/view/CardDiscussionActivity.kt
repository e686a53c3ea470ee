/*
 * Shows the discussion for one card: the view model is built through a saved-state factory and
 * bound to the layout, and two RecyclerViews using BindingListAdapter are set up, a horizontal one
 * for the card and a vertical one for the comments. Comment paging is driven by scrolling: once
 * the last row on screen is a Load item, the view model fetches the next page. The app bar menu is
 * inflated, stored in menu, and the view model is then asked to refresh the notification button.
 * On each resume, the stored notification key and the system notification for this card are
 * removed.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.NotificationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.common.base.IndexedUniqueIdGenerator
import app.nordeno.android.databinding.CardDiscussionBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.CardDiscussionNotifier
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionCommentViewModel
import app.nordeno.android.viewmodels.carddiscussion.CardDiscussionViewModel
import com.google.firebase.perf.FirebasePerformance

class CardDiscussionActivity: NordeNoActivity<CardDiscussionViewModel>() {
    /**
     * Null until onCreateOptionsMenu runs, then holds the inflated app bar menu.
     */
    var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace covers all of onCreate's setup and is stopped after the scroll listener is
        // attached.
        val trace = FirebasePerformance.startTrace("onCreate_CardDiscussion")
        super.onCreate(savedInstanceState)
        // Assigned before the binding below, which reads the view model through
        // getViewModel().
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelFactory(application, this)
        ).get(CardDiscussionViewModel::class.java)

        val binding = DataBindingUtil.setContentView<CardDiscussionBinding>(this, R.layout.activity_carddiscussion)
        binding.setDiscussion(getViewModel())
        binding.lifecycleOwner = this
        setSupportActionBar(findViewById(R.id.carddiscussion_toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // card
        val deckLayoutManager = LinearLayoutManager(AppHelper.applicationContext(), LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.carddiscussion_card_recyclerview).apply {
            layoutManager = deckLayoutManager
            adapter = BindingListAdapter<IndexedUniqueIdGenerator>()
        }
        // comments
        val commentLayoutManager = LinearLayoutManager(AppHelper.applicationContext(), LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.carddiscussion_comment_recyclerview).apply {
            layoutManager = commentLayoutManager
            adapter = BindingListAdapter<IndexedUniqueIdGenerator>()
        }
        // loads the next comment page once the trailing load item is the last visible one
        findViewById<RecyclerView>(R.id.carddiscussion_comment_recyclerview).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                this@CardDiscussionActivity.getViewModel()?.let {
                    try {
                        // Worked case: with 21 items and position 20 the last visible one, 20 + 1
                        // == 21, so if comments[20] is a Load item, the next page is requested;
                        // the size check keeps the index inside comments.
                        val count = commentLayoutManager.itemCount
                        if (count > 0) {
                            val last = commentLayoutManager.findLastVisibleItemPosition()
                            if (last + 1 == count && it.comments.size > last && it.comments[last].type == CardDiscussionCommentViewModel.CommentType.Load) {
                                it.startLoadNextCommentPage()
                            }
                        }
                    } catch (e: Throwable) {
                        // Errors are logged and swallowed, so a failed paging check does not break
                        // scrolling.
                        NordeNoApplication.log(e, "CardDiscussionActivity.carddiscussion_comment_recyclerview.onScrolled", false)
                    }

                    super.onScrolled(recyclerView, dx, dy)
                }
            }
        })
        trace.stop()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.carddiscussion_appbarmenu, menu)
        val bool = super.onCreateOptionsMenu(menu)
        // Stored before updateNotificationButton runs, so anything reading menu during that call
        // sees the inflated items.
        this.menu = menu
        getViewModel()?.updateNotificationButton()
        return bool
    }

    /**
     * Shows the notification toggle's state in the app bar: its icon (when known) and whether it
     * can be pressed. Callers may be off the UI thread (the RTDB listener), so it is routed there.
     */
    fun setNotificationButtonState(iconRes: Int?, enabled: Boolean) {
        runRouted("CardDiscussionActivity.setNotificationButtonState", CardDiscussionNotifier(this, iconRes, enabled))
    }

    override fun onDestroy() {
        // Removes the paging listener, which holds references to this activity and its layout
        // manager.
        findViewById<RecyclerView>(R.id.carddiscussion_comment_recyclerview).clearOnScrollListeners()
        super.onDestroy()
    }

    /**
     * true.apply always yields true, so every item, including ids not listed below, is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = true.apply {
        when (item.itemId) {
            android.R.id.home -> {
                AnalyticsLogger.logSelectContent("deckview_home", null)
                getViewModel()?.apply {
                    CardDiscussionViewModel.deckName.also {
                        try {
                            AnalyticsLogger.logSelectContent("carddiscussion_back", null)
                            (AppHelper.activityRef?.get() as? CardDiscussionActivity)?.onBackPressed()
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "onClickBack_CardDiscussionViewModel", false)
                        }
                    }
                }
            }
            R.id.carddiscussion_appbar_notification -> {
                getViewModel()?.let {
                    try {
                        AnalyticsLogger.logSelectContent("carddiscussion_notification", null)
                        // The new notification value is the negation of isOwnDeck().
                        it.setNotificationValue(!it.isOwnDeck())
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "onClickNotification_CardDiscussionViewModel", false)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getViewModel()?.let {
            val key = it.discussionKey
            PreferenceHelper.apply {
                // Drops the stored notification entry for this deck and card, since the user is
                // now viewing the discussion.
                removeKeys(buildNotificationCardDiscussionsKey(key.deckID, key.cardID.toString()))
            }
            NotificationManagerCompat.from(AppHelper.applicationContext()).apply {
                // The notification id is the hashCode of "deck-<deckId>-<cardId>", e.g. deckId
                // "abc" and cardId 7 give the string "deck-abc-7".
                cancel(key.deckID.let { deckId -> key.cardID.let { cardId -> "deck-$deckId" + "-$cardId" } }.hashCode())
            }
        }
    }
}
