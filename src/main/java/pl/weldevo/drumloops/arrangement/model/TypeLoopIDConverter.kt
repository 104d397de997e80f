/*
 * Room type converter that turns a loop list into a Gson JSON string and back. A null input gives
 * null in both directions.
 */
package pl.weldevo.drumloops.arrangement.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import pl.weldevo.drumloops.loops.model.LoopModel

class TypeLoopIDConverter {
    @TypeConverter
    internal fun fromDbToList(data: String?): MutableList<LoopModel>? {
        return data?.let {
            // The TypeToken keeps the generic element type, so Gson builds LoopModel objects
            // rather than plain maps.
            val type = object : TypeToken<MutableList<LoopModel>>() {}.type
            Gson().fromJson<MutableList<LoopModel>>(data, type)
        }
    }

    @TypeConverter
    internal fun fromListToDb(loopModel: MutableList<LoopModel>?): String? {
        return loopModel?.let {
            val type = object : TypeToken<MutableList<LoopModel>>() {}.type
            Gson().toJson(loopModel, type)
        }
    }
}
