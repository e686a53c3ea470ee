package app.nordeno.android.business

import android.net.Uri
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.common.base.AppUrls
import j.f.e.r.c

class SharingParamsInitializer(private val params: FirebaseHelper.DynamicLinkInit) : (c) -> Unit {
    override fun invoke(b: c) {
        // A title "Verbs" becomes "Verbs - " followed by the suffix string. The keys are written
        // straight into b.a.
        b.a.putString("st", "${params.title} - ${AppHelper.getString(R.string.sharing_app_name_suffix)}")
        b.a.putString("sd", params.description)
        b.a.putParcelable("si", Uri.parse(AppUrls.iconUrl.value))
    }
}
