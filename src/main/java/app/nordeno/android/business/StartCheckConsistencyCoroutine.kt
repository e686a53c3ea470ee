/*
 * Runs the database consistency check from a suspend function.
 */
package app.nordeno.android.business
object StartCheckConsistencyCoroutine {

suspend fun startCheckConsistencyCoroutine() {
    DatabaseConsistencyChecker.checkConsistency()
}
}
