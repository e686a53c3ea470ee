/*
 * Id generator that also reports an Int index.
 */
package app.common.base

interface IndexedUniqueIdGenerator : UniqueIdGenerator {

    fun getIndex(): Int

}
