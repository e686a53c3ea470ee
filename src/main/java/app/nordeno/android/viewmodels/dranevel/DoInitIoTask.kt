/*
 * Runs the view model's usage loading as one suspending step.
 */
package app.nordeno.android.viewmodels.dranevel

/**
 * [DraneVelViewModelLists.doInit]
 */
suspend fun DoInitIoTask(vm: DraneVelViewModelLists) {
        vm.loadUsages()
    }
