/*
 * Wraps a value in a WeakReference, as an extension or a plain call.
 */
@file:JvmName("WeakReferences")
package app.nordeno.android.infrastructure

import java.lang.ref.WeakReference

/**
 * Renamed for the JVM, where both functions would clash as static asReference(Object).
 */
@JvmName("receiverAsReference")
fun <T> T.asReference(): WeakReference<T> = WeakReference(this)

fun <T> asReference(value: T): WeakReference<T> = WeakReference(value)
