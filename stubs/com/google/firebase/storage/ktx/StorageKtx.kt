// Stand-in for the firebase-storage-ktx builder (not served; Kotlin, as an extension DSL must be).
package com.google.firebase.storage.ktx

import com.google.firebase.storage.StorageMetadata

/** Builds StorageMetadata with a StorageMetadata.Builder block, e.g. setCustomMetadata(k, v). */
fun storageMetadata(init: StorageMetadata.Builder.() -> Unit): StorageMetadata {
    val builder = StorageMetadata.Builder()
    builder.init()
    return builder.build()
}
