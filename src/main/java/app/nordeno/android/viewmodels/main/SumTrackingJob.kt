/*
 * Suspendable job that passes its weak view-model reference to SummaryViewModel.openIfNeeded each
 * time it is invoked.
 */
package app.nordeno.android.viewmodels.main

import app.viewmodel.BaseViewModel
import java.lang.ref.WeakReference

class SumTrackingJob(val viewModelRef: WeakReference<BaseViewModel>) {
    suspend operator fun invoke() {
        SummaryViewModel.openIfNeeded(viewModelRef)
    }
}
