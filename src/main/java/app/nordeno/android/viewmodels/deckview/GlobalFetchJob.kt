package app.nordeno.android.viewmodels.deckview

suspend fun globalFetchJob(vm: DeckViewViewModel) {
    val deckId = vm.deckId
    val deck = vm.deck

    // Keeps the remover's result on the view model, using Common mode.
    vm.removed = DeckRemover.waitForDataAndCreateNewUsage(deckId, deck, vm, DeckRemover.CreationMode.Common)
    // No usage made (no free slot, or one already there): no download follows to end the Get.
    if (!vm.removed) vm.inProgress.postValue(false)
}
