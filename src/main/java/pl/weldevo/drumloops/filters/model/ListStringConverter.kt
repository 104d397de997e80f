/*
 * Room type converter that turns a list of SelectableString into a JSON string with Gson and back,
 * passing null through in both directions.
 */
package pl.weldevo.drumloops.filters.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListStringConverter {
    @TypeConverter
    internal fun fromOptionValuesList(data: List<SelectableString>?): String? {
        if (data == null) {
            return null
        }
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson reads the items
        // back as SelectableString.
        val type = object : TypeToken<List<SelectableString>>() {

        }.type
        return gson.toJson(data, type)
    }

    @TypeConverter
    internal fun toOptionValuesList(data: String?): List<SelectableString>? {
        if (data == null) {
            return null
        }
        val gson = Gson()
        val type = object : TypeToken<List<SelectableString>>() {

        }.type
        return gson.fromJson<List<SelectableString>>(data, type)
    }
}
