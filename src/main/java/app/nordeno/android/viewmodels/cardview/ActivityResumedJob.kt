package app.nordeno.android.viewmodels.cardview

import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.CardViewActivity

/** UI work after the practice screen resumes: the card on screen is drawn again. */
class ActivityResumedJob(private val name: String) {
    suspend fun run() {
        val jobName = "job-$name"
        try {
            val activity = AppHelper.activityRef?.get() as? CardViewActivity
            activity?.viewModel?.currentCard?.loadToUIContent()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, jobName, false)
        }
    }
}
