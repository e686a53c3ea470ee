/*
 * Inflates four ViewStubs of a DeckViewActivity in timed stages and binds each inflated layout to
 * the activity's view model. invoke builds an InflateIconsJob, which bounds the work with a
 * timeout of delaySeconds and logs anything thrown. Its InflateStubsWorker takes a named Mutex
 * shared through MutexStats.mutexes, so concurrent runs queue up. Under that lock it checks
 * activity.inflationDone and posts each stage through activity.runRouted, with delays between
 * stages. Once all four stages are posted it sets the flag, and later runs skip the work.
 */
package app.nordeno.android.ui.callback

import android.view.ViewStub
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.nordeno.android.business.MutexStats
import app.adapter.AppHelper
import app.nordeno.ui.bindingadapter.BindingListAdapter
import app.nordeno.android.databinding.AbstractListBinding
import app.nordeno.android.databinding.DialogBindingBase
import app.nordeno.android.databinding.PlayerBinding
import app.nordeno.android.databinding.SwitchItemBinding
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import app.nordeno.android.viewmodels.deckview.DeckViewCardViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

class InflateIconsCoroutine(
        private val jobId: String,
        private val delaySeconds: Int,
        private val activity: DeckViewActivity) {

    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke() {

        // Returns only after the job below finishes; the job catches its own failures, so none
        // reach the caller.
        coroutineScope {

            val inflateIconsJob= InflateIconsJob()
            inflateIconsJob.run()

        }

    }

    inner class InflateIconsJob() {

        /**
         * Tags any error logged by this job with the given jobId, for example "job-7".
         */
        private val label: String = StringBuilder().append("job-").append(jobId).toString()

        @Suppress("RedundantSuspendModifier")
        suspend fun run() {

            try {

                // delaySeconds is widened to Long before multiplying. For example, 1 gives 1000
                // ms, which is less than the 1250 ms of delays in the worker, so the timeout
                // cancels it before the last stage is posted.
                withTimeout(delaySeconds * 1000L) {

                    val inflateStubsWorker = InflateStubsWorker()
                    inflateStubsWorker.run()

                }
            } catch (th: Throwable) {
                // Catches failures from withTimeout itself. A timeout that interrupts one of the
                // worker's delays is caught and logged by the worker's own catch instead.
                NordeNoApplication.log(th, label, false)
            }
        }

        inner class InflateStubsWorker() {

            private val label = "DeckViewActivity.inflateStubs"

            suspend fun run() {

                val t0: Long = System.currentTimeMillis()
                val mutexName = "DeckViewActivity.inflateStubs"
                // Locks the shared map so that two threads asking for the same name get the same
                // Mutex instance.
                val mutex: Mutex = synchronized(MutexStats.mutexes) {
                    MutexStats.mutexes.getOrPut(mutexName, { Mutex() })
                }
                // Locked before the try, so the finally only unlocks a mutex this worker actually
                // holds. lock suspends rather than blocking the thread.
                mutex.lock()
                try {
                    // t0 was taken before the map lookup and the lock, so the wait reported from
                    // it includes time spent queued on the mutex.
                    MutexStats.logMutexWait(t0, label)
                    // Read under the mutex, so a second worker waiting on the lock sees the flag
                    // set by the first and inflates nothing.
                    if (!activity.inflationDone) {
                        try {

                            // Each delay can be cancelled by the timeout. The exception lands in
                            // the catch below, which leaves inflationDone false, while stages
                            // already posted still run.
                            delay(500)
                            activity.runRouted("infSt1", Runnable {

                                // load stub and inflate layout
                                val v1 = activity.findViewById<ViewStub>(R.id.deckview_stub_icons)
                                if (v1 != null) {
                                    // Registered before inflation so the listener fires with the
                                    // freshly inflated view; every stage binds the same view model
                                    // from getViewModel().
                                    v1.setOnInflateListener { _, inflated ->
                                        // Bind the view model to the inflated layout
                                        val dialog = DataBindingUtil.bind<DialogBindingBase>(inflated)
                                        if (dialog != null) {
                                            dialog.setDialogModel(activity.getViewModel())
                                            // The lifecycle owner lets the binding follow
                                            // observable data while the activity is active.
                                            dialog.setLifecycleOwner(activity)
                                        }
                                    }
                                    activity.inflateStubWithFallAnimation(v1)

                                }

                            })

                            delay(250)
                            activity.runRouted("infSt2", Runnable {
                                // load stub and inflate layout
                                val v2 = activity.findViewById<ViewStub>(R.id.deckview_stub_learningsettings)
                                if (v2 != null) {
                                    v2.setOnInflateListener { _, inflated ->
                                        // Bind the view model to the inflated layout
                                        val layout = DataBindingUtil.bind<PlayerBinding>(inflated)
                                        if (layout != null) {
                                            layout.setPlayer(activity.getViewModel())
                                            layout.setLifecycleOwner(activity)
                                        }
                                    }
                                    activity.inflateStubWithFallAnimation(v2)
                                }

                                // Set the Listener for the SeekBar
                                val seekBar = activity.findViewById<SeekBar>(R.id.deckview_learning_limitseekbar)
                                // The listener is set whether or not this stage found its stub.
                                seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                                    // Runs on every change, whether from the user or from code,
                                    // and only refreshes the shown limit text.
                                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                                        val viewModel: DeckViewViewModel? = activity.getViewModel()
                                        viewModel?.updateDailyLimitText(progress)

                                    }

                                    override fun onStartTrackingTouch(seek: SeekBar?) {}

                                    // Commits the value once, when the user lifts the finger,
                                    // rather than on every step of the drag.
                                    override fun onStopTrackingTouch(seek: SeekBar?) {
                                        if (seek != null) {
                                            val progress = seek.progress
                                            val viewModel: DeckViewViewModel? = activity.getViewModel()
                                            viewModel?.setDailyLimitProgress(progress)
                                        }
                                    }

                                })

                            })

                            delay(250)
                            activity.runRouted("infSt3", Runnable {
                                // load stub and inflate layout
                                val v3 = activity.findViewById<ViewStub>(R.id.deckview_stub_ownersettings)
                                if (v3 != null) {
                                    v3.setOnInflateListener { _, inflated ->
                                        // Bind the view model to the inflated layout
                                        val layout = DataBindingUtil.bind<SwitchItemBinding>(inflated)
                                        if (layout != null) {

                                            layout.setSwitchItem(activity.getViewModel())
                                            layout.setLifecycleOwner(activity)
                                        }

                                    }
                                    activity.inflateStubWithFallAnimation(v3)

                                }

                            })

                            delay(250)
                            activity.runRouted("infSt4", Runnable {
                                // load stub and inflate layout
                                val v4 = activity.findViewById<ViewStub>(R.id.deckview_stub_info)
                                if (v4 != null) {
                                    v4.setOnInflateListener { _, inflated ->
                                        // Bind the view model to the inflated layout
                                        val layout = DataBindingUtil.bind<AbstractListBinding>(inflated)
                                        if (layout != null) {

                                            layout.setListViewModel(activity.getViewModel())
                                            layout.setLifecycleOwner(activity)
                                        }

                                    }
                                    activity.inflateStubWithFallAnimation(v4)

                                    // Horizontal Linear recyclerview
                                    val manager = LinearLayoutManager(
                                            AppHelper.applicationContext(),
                                            LinearLayoutManager.HORIZONTAL, false)
                                    val recycler1 = activity.findViewById<RecyclerView>(R.id.deckview_card_recyclerview)
                                    recycler1?.layoutManager = manager
                                    // Looks up the same view id as recycler1, so both names refer
                                    // to one RecyclerView.
                                    val recycler2 = activity.findViewById<RecyclerView>(R.id.deckview_card_recyclerview)

                                    recycler2?.let{
                                        val adapter = BindingListAdapter<DeckViewCardViewModel>()
                                        val viewModel: DeckViewViewModel? = activity.getViewModel()
                                        // A missing view model gives an empty list, so the adapter
                                        // is still installed.
                                        val cards = viewModel?.cards ?: emptyList()
                                        // distinct keeps the first of each set of cards that are
                                        // equal by equals.
                                        adapter.items = cards.distinct()
                                        // Runs the adapter's filter with its own current
                                        // filterText before the adapter is attached.
                                        adapter.filter.filter(adapter.filterText)
                                        recycler2.adapter = adapter
                                    }

                                }

                            })

                            // Set once the four stages have been posted, not after they have run;
                            // an exception before this point leaves the flag false so a later run
                            // retries.
                            activity.inflationDone = true

                        } catch (th: Throwable) {
                            NordeNoApplication.log(th, label, false)
                        }
                    }
                } finally {
                    mutex.unlock()
                }
            }
        }
    }
}
