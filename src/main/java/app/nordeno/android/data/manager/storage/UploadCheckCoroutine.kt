/*
 * Delegates to DeckContentStorageUploadManager, which checks deck states and starts any needed
 * upload.
 */
package app.nordeno.android.data.manager.storage

suspend fun uploadCheckCoroutine() {
    DeckContentStorageUploadManager.checkDeckStatesAndStartUploadIfNeeded()
}
