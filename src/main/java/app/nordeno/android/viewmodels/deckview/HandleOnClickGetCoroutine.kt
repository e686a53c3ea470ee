/*
 * Launches the 30-second timed fetch in GlobalScope on the Default dispatcher and returns at once
 * without waiting; uncaught failures reach the application's exception handler.
 */
package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun handleOnClickGetCoroutine(vm: DeckViewViewModel) {
    GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
        globalBackgroundJob("bg-global(30)-untitled", 30, vm)
    }
}
