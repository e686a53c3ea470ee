package app.nordeno.android.viewmodels.dranevel

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope

class DraneVelSideLoadJob(private val deckId: String, private val parentViewModel: DraneVelSideViewModel.LoadDataCallback) {
  suspend fun run() {
    coroutineScope {
      val jobName = "job-$deckId"
      // Failures are reported under the job's name instead of being rethrown
      try {
        // Sets the owner's never-seen flag; every Throwable is caught below, so run() never
        // propagates an exception.
        parentViewModel.owner.isNeverSeen.set(true)
      } catch (e: Throwable) {
        NordeNoApplication.log(e, jobName, false)
      }
    }
  }
}
