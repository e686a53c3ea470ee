/*
 * Four choices for reading data: cache only, network only, or one first and then the other.
 */
package app.common.base

enum class FetchPolicy {
    CacheOnly,
    CacheThenNetwork,
    NetworkThenCache,
    NetworkOnly
}
