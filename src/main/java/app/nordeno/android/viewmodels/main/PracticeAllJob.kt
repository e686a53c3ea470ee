/*
 * Starts the card view through CardViewViewModel with a null first argument and the flag given at
 * construction. Any Throwable from that start is logged under the job name.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.cardview.CardViewViewModel
import kotlinx.coroutines.coroutineScope

internal class PracticeAllJob(
        private val name: String,
        private val flag: Boolean
    ) {
        suspend fun execute() {
            coroutineScope {
                // e.g. name all gives job-all.
                val jobName: String = "job-$name"
                try {
                    CardViewViewModel.start(null, flag)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
    }
