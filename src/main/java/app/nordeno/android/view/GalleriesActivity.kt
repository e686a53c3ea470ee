/*
 * Sets up a gallery screen with two tabs, world and own, in a ViewPager2 linked to a TabLayout
 * through attachTabs. All setup runs inside one try block. If any step throws, the error is
 * logged, a try-again toast is shown and the activity backs out. openDeckFromGalleries opens
 * DeckViewActivity with the tapped item's title as a shared element.
 */
package app.nordeno.android.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.adapter.AppHelper
import app.nordeno.ui.autosize.attachTabs
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.databinding.MainScreenBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.NordeNoActivity
import app.galleries.GalleriesOwnFragment
import app.galleries.GalleriesWorldFragment
import app.galleries.deckhead.GalleriesViewModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.FirebasePerformance

class GalleriesActivity : NordeNoActivity<GalleriesViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val createTrace = FirebasePerformance.startTrace("onCreate_Galleries")
        // Becomes true only if every setup step finishes. The performance trace is stopped on both
        // paths.
        var ok = false
        try {
            super.onCreate(savedInstanceState)
            // Uses the default provider, with no saved-state factory.
            viewModel = ViewModelProvider(this).get(GalleriesViewModel::class.java)
            val binding: MainScreenBinding = DataBindingUtil.setContentView(this, R.layout.activity_galleries)
            binding.setViewModel(getViewModel())
            binding.lifecycleOwner = this
            // Lets the content lay out behind the status and navigation bars while keeping the
            // layout stable when they show or hide.
            this.findViewById<CoordinatorLayout>(R.id.galleries_main_content).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setSupportActionBar(findViewById(R.id.galleries_toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The tab order follows the Triple arguments: world first, then own.
            attachTabs(
                "galleries",
                this,
                this.findViewById<ViewPager2>(R.id.galleries_viewpager),
                this.findViewById<TabLayout>(R.id.galleries_tablayout),
                null,
                Triple(R.string.galleries_title_world, GalleriesWorldFragment(), null),
                Triple(R.string.galleries_title_own, GalleriesOwnFragment(), null)
            )
            ok = true
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "onCreate_Galleries", false)
        }
        if(!ok) {
            MessageDisplay.toastResource(R.string.common_tryagainlater, true)
            // Backs out of the screen after the failure toast.
            onBackPressed()
        }
        createTrace.stop()
    }

    override fun onDestroy() {
        // Removes tab listeners before the views are torn down.
        findViewById<TabLayout>(R.id.galleries_tablayout)?.clearOnTabSelectedListeners()
        super.onDestroy()
    }

    fun openDeckFromGalleries(clickedView: View) {
        runRouted("GalleriesActivity.openDeckFromGalleries", Runnable {
            // The title view is looked up inside the tapped view, so each gallery item must
            // contain galleries_head_title.
            val view = clickedView.findViewById<View>(R.id.galleries_head_title)
            // The shared-element name must match a transition name in the deck view's layout, or
            // the title will not animate across screens.
            val options = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this, androidx.core.util.Pair(view, "deckviewtitle"))
            AppHelper.startActivity(app.nordeno.android.view.DeckViewActivity::class.java, options.toBundle(), true)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AnalyticsLogger.logSelectContent("galleries_home", null)
                // The tap is logged before the screen goes back.
                onBackPressed()
            }
        }
        return true
    }
}
