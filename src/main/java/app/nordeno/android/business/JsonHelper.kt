package app.nordeno.android.business

import com.google.gson.reflect.TypeToken

/**
 * JSON text of the deck content files in Storage, read and written with the app's shared Gson.
 * fromJson gives null for text that does not parse.
 */
object JsonHelper {
    inline fun <reified T> fromJson(json: String): T? = try {
        PreferenceHelper.gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        null
    }

    fun toJson(value: Any): String = PreferenceHelper.gson.toJson(value)
}
