/*
 * Gson type token for a nullable Map with String keys and any values.
 */
package app.nordeno.android.business

import com.google.gson.reflect.TypeToken

internal class StringMapTypeToken : TypeToken<Map<String, *>?>() {
}
