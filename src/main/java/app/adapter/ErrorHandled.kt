/*
 * Immutable value recording whether an error was handled, with its own string form.
 */
package app.adapter

data class ErrorHandled(val handled: Boolean) {

    override fun toString(): String = "IsErrorHandled(yes=$handled)"
}
