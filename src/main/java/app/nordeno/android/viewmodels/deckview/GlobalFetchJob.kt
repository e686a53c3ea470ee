package app.nordeno.android.viewmodels.deckview

suspend fun globalFetchJob(vm: DeckViewViewModel) {
    val deckId = vm.deckId
    val deck = vm.deck

    // Keeps the remover's result on the view model, using Common mode.
    vm.removed = DeckRemover.waitForDataAndCreateNewUsage(deckId, deck, vm, DeckRemover.CreationMode.Common)
}
