/*
 * A single shared no-argument function whose call does nothing.
 */
package app.nordeno.android.viewmodels.cardview

object EmptyCallback : () -> Unit {
    override fun invoke() {}
}
