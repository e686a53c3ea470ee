/*
 * Error callback for sign-out tasks: it logs the exception message and reports the error as
 * handled.
 */
package app.nordeno.android.infrastructure.io

import app.adapter.ErrorHandled

class SignOutErrorHandler : (Exception) -> ErrorHandled {
    override fun invoke(exc: Exception): ErrorHandled {
        AnalyticsLogger.logCrashlyticsMessage("Nem kell kijelentkeztetni... ${exc.message}", false)
        // Passing true marks the failure as handled.
        return ErrorHandled(true)
    }

    companion object {
        val instance = SignOutErrorHandler()
    }
}
