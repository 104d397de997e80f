/*
 * Room converts List<Int> columns to and from JSON text with Gson, for example listOf(1, 2) to
 * "[1,2]" and back. Null passes through unchanged.
 */
package pl.weldevo.drumloops.shop.model.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypePackIdConverter {

    @TypeConverter
    internal fun fromListIntToString(list: List<Int>?): String? {
        if (list == null) return null
        val gsn = Gson()
        // The anonymous TypeToken subclass keeps the generic List<Int> type at runtime, which type
        // erasure would otherwise drop.
        val type = object : TypeToken<List<Int>>() {

        }.type


        return gsn.toJson(list, type)
    }

    @TypeConverter
    internal fun fromStringToListInt(value: String?): List<Int>? {
        if (value == null) return null
        val gsn = Gson()
        val type = object : TypeToken<List<Int>>() {

        }.type
        return gsn.fromJson(value, type)
    }
}
