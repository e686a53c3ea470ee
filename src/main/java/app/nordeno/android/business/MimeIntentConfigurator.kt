package app.nordeno.android.business

import android.content.Intent

class MimeIntentConfigurator(
    private val mimeTypes: Array<String>?,
    private val defaultMimeType: String?,
    private val allowMultiple: Boolean,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.setType(if (mimeTypes == null && defaultMimeType != null) defaultMimeType else "*/*")
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        mimeTypes?.let {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, it)
        }
    }
}
