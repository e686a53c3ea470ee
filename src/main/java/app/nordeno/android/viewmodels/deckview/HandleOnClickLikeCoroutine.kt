/*
 * Delegates straight to the view model's handleOnClickLikeIfLoggedIn with no logic of its own.
 */
package app.nordeno.android.viewmodels.deckview

suspend fun handleOnClickLikeCoroutine(vm: DeckViewViewModel) {
    vm.handleOnClickLikeIfLoggedIn()
}
