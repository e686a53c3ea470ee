/*
 * Imports files into the deck screen. The chooser is opened from the current activity, and its
 * result is turned into URIs that go to the EvleRelViewModel. From there, tab-separated text lines
 * or bare image files become deck rows. Text imports and image imports that create new cards both
 * end in createCards, which adds rows one at a time with a configured pause, waits while side
 * saves are pending and saves the new sides in batches of 50. Images are paired with sides whose
 * trimmed text equals the file name and are loaded in IO coroutines. importCounter and importTotal
 * live on this object, so every import shares them.
 */
package app.nordeno.android.business

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.nordeno.android.basic.R
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.room.SideRoomManager
import app.deck.model.Configs
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.EvleRelActivity
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ImportHelper {
    /**
     * The number of times photo import was called.
     */
    var importCounter = 0

    /**
     * Set at the start of each import to the number of rows, or of matching sides, requested;
     * importCounter is only ever incremented here.
     */
    var importTotal = 0

    /**
     * Opens a file chooser for image and text files on the main thread.
     * The result is processed by handleImportActivityResult().
     */
    suspend fun chooseFilesToImport() {
        // Calls openFileChooser directly when already on the main thread; otherwise it switches to
        // Dispatchers.Main, so the chooser is always started from the UI thread.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            openFileChooser()
        } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                openFileChooser()
            }
        }
    }

    private fun openFileChooser() {
        val mimeTypes = arrayOf("image/*", "text/*")
        val initIntent: Intent.() -> Unit = {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        var intent = Intent(Intent.ACTION_GET_CONTENT).apply(initIntent)
        if (intent.resolveActivity(AppHelper.applicationContext().packageManager) == null) {
            // fall back to ACTION_OPEN_DOCUMENT when nothing handles ACTION_GET_CONTENT
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply(initIntent)
        }
        AppHelper.currentActivity().startActivityForResult(intent, 300)
    }

    /**
     * Imports rows of "deck rows" or "deck card sides".
     *
     * Deck card side is an input element of a card side. Actually it is part of "deck row"s.
     * Deck row is a list of deck card sides.
     */
    suspend fun createCards(
            evleRel: EvleRelViewModel,
            cardSides: List<List<Pair<Int, String>>>,
            uris: Map<String, Uri>) {

        // Counts every requested row, even if the import is interrupted early.
        importTotal = cardSides.size
        AnalyticsLogger.logEventValue("fd_deck_import_start", importTotal)

        evleRel.updateImportingState(true)

        // Before any rows are added, every existing row whose canShowAddCard() is true is cleared
        // and removed from evleRel.cards.
        evleRel.cards
                .toList() // copy to avoid concurrent modification exception
                .filter { it.canShowAddCard() }
                .forEach { vm ->
                    vm.onCleared()
                    evleRel.cards.remove(vm)
                }

        val lastDatabaseSaveFinished = true

        // Premium subscribers get impDelayP as the pause between rows; everyone else gets
        // impDelay.
        val impDelay =
                if (PurchaseCacheManager.hasPremiumSubscription()) ConfigCache.config.impDelayP
                else ConfigCache.config.impDelay

        var statProgress = 0

        val sidesCollection = ArrayList<DeckCardSideViewModel>()
        for (rowCells in cardSides) {
            // The pause comes before each row, the first one included.
            delay(impDelay)

            // import only after the pending database saves are done
            WaitFor.awaitSuccess(key = "import only when not saving to db", checks = 10) {
                !(SideRoomManager.pendingSaves.get() > 0)
            }

            // An interruption is consumed here: the flag is reset so the next import starts clean,
            // this row is not added and the loop breaks after the batch check.
            val continueImport =
                    if (evleRel.importInterrupted) {
                        evleRel.importInterrupted = false
                        false
                    } else {
                        ++importCounter
                        evleRel.updateImportingState(true)

                        // add the current deck row, and get the deck row view models
                        val deckRowVm = evleRel.addCard(rowCells.toMap())
                        // add the sides to the temporal collection, and load images
                        sidesCollection.addAll(deckRowVm.cardItems)
                        loadImageToSides(evleRel.viewModelScope, uris, deckRowVm)
                        true
                    }

            // Batches are counted by rows, not sides. For example, 120 rows are saved after row 50
            // and row 100, and the final block saves rows 101 to 120 because 120 % 50 = 20.
            statProgress += 1

            // save the sides in batches of 50
            if (statProgress % 50 == 0) {
                evleRel.sideModified("import", *sidesCollection.toTypedArray())
                sidesCollection.clear()
            }

            if (!continueImport) {
                break
            }
        }

        // if any data remained, add to decks
        if (lastDatabaseSaveFinished && statProgress % 50 != 0) {
            evleRel.sideModified("import", *sidesCollection.toTypedArray())
            sidesCollection.clear()
        }
    }

    /**
     * Handles the activity result when files or images are selected.
     */
    suspend fun handleImportActivityResult(resultActivity: Activity, resultIntent: Intent?) {
        val t = FirebasePerformance.startTrace("handleImportActivityResult")

        // Only EvleRelActivity carries the view model the import needs. Any other activity, and a
        // null intent, is logged and ignored, and the trace is stopped before every early return.
        if (resultActivity !is EvleRelActivity) {
            AnalyticsLogger.logException(Exception("Az importálás eredményének kezelője nem a EvleRelActivity-re tért vissza."), false)
            t.stop()
            return
        }

        if (resultIntent == null) {
            AnalyticsLogger.logException(Exception("Az importálás eredményének kezelője nem kapott válaszeredményt."), false)
            t.stop()
            return
        }

        // A multiple selection arrives in clipData and a single one in data. When neither is
        // present, the trace is stopped and error() throws an IllegalStateException.
        val uris: Array<Uri> =
                if (resultIntent.clipData != null && resultIntent.clipData!!.itemCount > 0) {
                    Array(resultIntent.clipData!!.itemCount) { i -> resultIntent.clipData!!.getItemAt(i).uri }
                } else {
                    resultIntent.data?.let { arrayOf(it) } ?: run {
                        t.stop()
                        error("Nem sikerült az importálandó fájlok kiválasztása!")
                    }
                }

        // The cast is nullable, so a missing view model skips processing without any message.
        val evleRel = resultActivity.viewModel as EvleRelViewModel?
        if (evleRel != null) {
            val t2 = FirebasePerformance.startTrace("processImportData")

            // addCardFromUris runs in viewModelScope on Dispatchers.Default, and this method does
            // not wait for it. t2 therefore times only the launch, not the processing.
            evleRel.viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                evleRel.addCardFromUris(uris)
            }
            t2.stop()
        }

        t.stop()
    }

    suspend fun importOnlyImages(evleRel: EvleRelViewModel, uris: Map<String, Uri>) {
        if (uris.isEmpty()) {
            return
        }

        // match the image names with the texts of the existing card sides
        val matchingSideVms = mutableListOf<DeckCardSideViewModel>().also { list ->
            evleRel.cards.forEach { vm ->
                list.addAll(vm.cardItems)
            }
        }.distinct().mapNotNull { sideVm ->
            uris[sideVm.trimmedText]?.let { uri -> Pair(sideVm, uri) }
        }

        // If even one side matches, images go only into existing sides and unmatched files create
        // no new cards.
        if (matchingSideVms.isNotEmpty()) {
            // load the images into the existing cards
            val answer = MessageDisplay.showDialogImpl(
                    title = "impimgexists",
                    message = AppHelper.getString(R.string.deck_longdescription_import_imagestoexistedcards, matchingSideVms.size),
                    positiveRes = R.string.deck_longdescription_import_startimportbutton
            )
            if (answer != Polarity.POSITIVE) {
                return
            }

            // Here the total counts matching sides, not rows.
            importTotal = matchingSideVms.size
            AnalyticsLogger.logEventValue("fd_deck_import_start", importTotal)

            matchingSideVms.forEach { sideUriPair ->
                val sideVm = sideUriPair.first
                val sideUri = sideUriPair.second

                ++importCounter
                evleRel.updateImportingState(true)

                // Each image load runs in its own IO coroutine, so this method returns before the
                // loads finish.
                evleRel.viewModelScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                    ImageLoadJob("loadImage", sideVm, sideUri).run { execute() }
                }
            }
            return
        }

        // Reached only when no existing side matched any file name.
        val answer = MessageDisplay.showDialogImpl(
                title = "impimgnew",
                messageRes = R.string.deck_longdescription_import_imagestonewcards,
                positiveRes = R.string.deck_longdescription_import_startimportbutton
        )
        if (answer != Polarity.POSITIVE) {
            return
        }

        // every file becomes a card with a single side
        val urisList: List<List<Pair<Int, String>>> =
                uris.map { (file, _) ->
                    listOf(Pair(0, file))
                }
        createCards(evleRel, urisList, uris)
    }

    suspend fun importWithText(
            evleRelVm: EvleRelViewModel,
            uriForGettingContent: Pair<String, Uri>,
            requestMimeType: String,
            uris: Map<String, Uri>) {

        // Cells beyond the visible column count are dropped from each line.
        val columnsCount = evleRelVm.useCase.visibleCount

        // ACTION_GET_CONTENT: filter wrong format
        if (requestMimeType != "text/*") {
            return
        }

        val importedRows = mutableListOf<List<Pair<Int, String>>>()
        // If openInputStream returns null, importedRows stays empty and the no-content dialog
        // follows.
        AppHelper.applicationContext().contentResolver.openInputStream(uriForGettingContent.second)?.use { importedInputStream ->
            importedInputStream.reader().use { streamReader ->
                streamReader.buffered().use { bufferedReader ->
                    bufferedReader.useLines { rowLines ->
                        rowLines
                                .filter { it.isNotBlank() }
                                .forEach { rowItems: String ->
                                    val cellCollection = mutableListOf<Pair<Int, String>>()
                                    var columnIndex = 0
                                    // Cells are split on tabs and numbered from 0. With
                                    // columnsCount = 2, the line "a\tb\tc" gives
                                    // [(0,"a"),(1,"b")]. Blank lines were already filtered out.
                                    for (cellItem in rowItems.splitToSequence('\t').toList()) {
                                        if (columnIndex >= columnsCount) {
                                            break
                                        }
                                        cellCollection.add(Pair(columnIndex++, cellItem))
                                    }
                                    // A row is empty only when columnsCount is 0 or less, because
                                    // splitting a non-blank line always yields at least one cell.
                                    if (cellCollection.isNotEmpty()) {
                                        importedRows.add(cellCollection)
                                    }
                                }
                    }
                }
            }
        }

        val existedRowsCount = evleRelVm.cards.toList().size // copy the list to avoid concurrent modification error
        // The limit covers existing and new rows together. For example, 99,990 existing rows plus
        // 20 imported ones exceed 100000, so nothing at all is imported.
        if (importedRows.size + existedRowsCount > 100000) {
            MessageDisplay.launchUntitledJob("imptoomuch", R.string.deck_too_much_card)
            return
        }

        if (importedRows.isEmpty() || importedRows.all { it.isEmpty() }) {
            val answer = MessageDisplay.showDialogImpl(
                    title = "impnocard",
                    message = AppHelper.getString(R.string.deck_longdescription_import_notextcontent, uriForGettingContent.first),
                    positiveRes = R.string.dialog_button_retry
            )
            // Retry reopens the chooser, and the new selection comes back through
            // handleImportActivityResult.
            if (answer == Polarity.POSITIVE) {
                // retry: let the user choose the files again
                chooseFilesToImport()
            }
        } else {
            createCards(evleRelVm, importedRows, uris)
        }
    }

    /**
     * Only sides whose trimmedText is a key in uris get an image. Each load is launched in the
     * given scope on IO with the application's exceptionHandler, so it keeps running after this
     * method returns.
     */
    suspend fun loadImageToSides(scope: CoroutineScope, uris: Map<String, Uri>, deckRowVm: DeckCardViewModel) {
        deckRowVm.cardItems.forEach { sideVm ->
            uris[sideVm.trimmedText]?.let { uri ->
                scope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                    ImageLoadJob("loadImage", sideVm, uri).run { execute() }
                }
            }
        }
    }
}
