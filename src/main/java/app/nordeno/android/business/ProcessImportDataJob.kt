/*
 * Imports a batch of picked files as a suspendable job. It resets the ImportHelper counters and
 * marks the view model as importing. It then sorts each URI by its resolved MIME type and display
 * name into one text or spreadsheet source and a name-to-URI map of images. These go to
 * ImportHelper's text import, or to its image-only import when there is no text source. The
 * importing state is cleared afterwards even when reading or importing throws.
 */
package app.nordeno.android.business

import android.net.Uri
import android.provider.OpenableColumns
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import kotlinx.coroutines.coroutineScope

class ProcessImportDataJob(
    private val jobTag: String,
    private val importRepository: EvleRelViewModel,
    private val uris: Array<Uri>,
) : LongRunningJob {

    override suspend operator fun invoke() {
        coroutineScope {
            val tag = "job-$jobTag"

            try {
                ImportHelper.importCounter = 0
                ImportHelper.importTotal = 0
                importRepository.updateImportingState(true)
                // failures while reading the files still reset the importing state below
                try {
                    // Only one text source is kept, so a later text or spreadsheet URI replaces an
                    // earlier one, and images with the same display name overwrite each other.
                    var text: Pair<String, Uri>? = null
                    var textType = ""
                    val images = mutableMapOf<String, Uri>()
                    var name: String? = null

                    uris.forEach { uri ->
                        val type = AppHelper.applicationContext().contentResolver.getType(uri) ?: return@forEach
                        AppHelper.applicationContext().contentResolver.query(uri, null, null, null, null, null)
                            ?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                                }
                            }
                        name?.let {
                            // E.g. a text/csv file plus two image/png files named a.png and b.png
                            // give text = (csv name, uri) and a two-entry image map.
                            when {
                                type.startsWith("text/") -> {
                                    text = it to uri
                                    textType = "text/*"
                                }
                                type == "application/vnd.google-apps.spreadsheet" -> {
                                    text = it to uri
                                    textType = "application/vnd.google-apps.spreadsheet"
                                }
                                type == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> {
                                    text = it to uri
                                    textType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                                }
                                type.startsWith("image/") -> images.put(it, uri)
                                else -> null
                            }
                        }
                        // name lives outside the loop, so it is cleared for each URI; without
                        // this, an empty cursor would reuse the previous file's name.
                        name = null
                    }
                    // Copied to a val because text is a var changed inside the lambda, which
                    // blocks a smart cast.
                    val textFile = text
                    if (textFile != null) {
                        ImportHelper.importWithText(importRepository, textFile, textType, images)
                    } else {
                        ImportHelper.importOnlyImages(importRepository, images)
                    }
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, "ImportHelper.processImportData", false)
                }
                importRepository.updateImportingState(false)
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, tag, false)
            }
        }
    }
}
