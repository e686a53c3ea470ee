/*
 * Suspending wrapper that only forwards to the view model's loadUsages call.
 */
package app.nordeno.android.viewmodels.dranevel

/**
 * Resumes [DraneVelViewModelLists.loadUsages].
 */
suspend fun LoadUsagesContinuation(vm: DraneVelViewModelLists) {
            vm.loadUsages()
        }
