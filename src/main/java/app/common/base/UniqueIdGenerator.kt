package app.common.base

/**
 * A fun interface, so a lambda returning a String can implement it.
 */
fun interface UniqueIdGenerator {

    fun generateUniqueID(): String

}
