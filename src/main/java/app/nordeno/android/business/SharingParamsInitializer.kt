package app.nordeno.android.business

import android.net.Uri
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.common.base.AppUrls
import com.google.firebase.dynamiclinks.DynamicLink

class SharingParamsInitializer(private val params: FirebaseHelper.DynamicLinkInit) : (DynamicLink.SocialMetaTagParameters.Builder) -> Unit {
    override fun invoke(b: DynamicLink.SocialMetaTagParameters.Builder) {
        // A title "Verbs" becomes "Verbs - " followed by the suffix string. The keys are written
        // into the builder as title, description and image.
        b.setTitle("${params.title} - ${AppHelper.getString(R.string.sharing_app_name_suffix)}")
        b.setDescription(params.description)
        b.setImageUrl(Uri.parse(AppUrls.iconUrl.value))
    }
}
