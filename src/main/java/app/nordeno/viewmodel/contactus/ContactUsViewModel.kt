/*
 * Holds the contact form state: the chosen type text, the message, and sending, success and
 * enabled flags exposed as LiveData. The enabled flag comes from the premium subscription check at
 * creation. The companion keeps the chosen type id in a static field and starts the contact
 * activity when it is not the current one.
 */
package app.nordeno.viewmodel.contactus

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.view.ContactUsActivity
import app.viewmodel.BaseViewModel
import com.google.android.material.textview.MaterialTextView

class ContactUsViewModel : BaseViewModel() {

    var selectedTypeText: String? = null
    val messageLiveData: MutableLiveData<String> = MutableLiveData()
    val isSending: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val isSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val isEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    init {
        // This is evaluated once at construction, so a later subscription change is not shown
        // unless isEnabled is set again.
        isEnabled.value = PurchaseCacheManager.hasPremiumSubscription()
    }

    fun selectType(view: View?) {
        try {
            // The text is cleared first, so a null view or a view of another type leaves no stale
            // selection.
            selectedTypeText = null
            if (view is MaterialTextView)
                selectedTypeText = view.text.toString()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "selectType_ContactUsViewModel", false)
        }
    }

    companion object {
        /**
         * It is static, so it outlives every single view model instance and is shared by all of
         * them.
         */
        var selectedTypeId: Int? = null

        fun setSelectedType(typeId: Int?) {
            selectedTypeId = typeId

            //Start activity if not running
            val runningActivity = AppHelper.activityRef?.get()
            if (runningActivity !is ContactUsActivity)
                AppHelper.startActivity(ContactUsActivity::class.java, null, true)
        }
    }
}
