/*
 * Reports whether decks are loaded, and a null flag reads as false.
 */
package app.nordeno.android.viewmodels.main

internal class ReadyFlagCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke(): Boolean {
        return viewModel.decksLoaded == true
    }
}
