package app.nordeno.android.viewmodels.feedback

import android.view.View
import app.adapter.AppHelper
import app.nordeno.android.view.ContactUsActivity

/** Opens the contact form, where feedback is written and sent. */
object FeedbackSender {
    fun send(view: View?) {
        AppHelper.startActivity(ContactUsActivity::class.java, null, false)
    }
}
