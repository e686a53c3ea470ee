/*
 * Gzip-compresses a string as UTF-8 in memory; the bytes are read only after closing the writer
 * finishes the gzip stream.
 */
package app.adapter

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

fun compressGzip(content: String): ByteArray {
    ByteArrayOutputStream().use { bos ->
        GZIPOutputStream(bos).bufferedWriter(Charsets.UTF_8).use { writer -> writer.write(content) }
        return bos.toByteArray()
    }
}
