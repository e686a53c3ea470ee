/*
 * Inflates the main activity's message module view stub once and binds it to the main view model's
 * deckUsageHandler, with the activity as lifecycle owner.
 */
package app.nordeno.android.ui.callback

import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.DetailBinding
import app.nordeno.android.view.MainActivity
import app.nordeno.android.viewmodels.main.MainViewModel

class MessageModuleInflater(val mainActivity: MainActivity) : Runnable {


    override fun run() {

        // isLoaded is set even when the stub is missing, so later runs do nothing.
        if (!mainActivity.isLoaded) {
            // inflate the message module only once and bind it to the main view model
            val viewStub = mainActivity.findViewById<ViewStub>(R.id.main_message_module)
            if (viewStub != null) {
                // The listener must be set before inflate(), which calls it with the inflated
                // view.
                viewStub.setOnInflateListener { _, inflated ->
                    val detailBinding: DetailBinding? = DataBindingUtil.bind(inflated)
                    detailBinding?.let {
                        it.setDetail(mainActivity.getViewModel()?.deckUsageHandler)
                        it.lifecycleOwner = mainActivity
                    }
                }
                viewStub.inflate()
            }

            mainActivity.isLoaded = true
        }

    }

}
