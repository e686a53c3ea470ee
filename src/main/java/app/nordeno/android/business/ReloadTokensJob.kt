/*
 * Job that passes the observer's token to TokenHelper, which updates the current token if needed.
 */
package app.nordeno.android.business

internal class ReloadTokensJob(private val tokenObserver: TokenHelper.TokenUpdateCallback) : LongRunningJob {
    override suspend operator fun invoke() {
        TokenHelper.updateCurrentTokenIfNeeded(tokenObserver.token)
    }
}
