/*
 * Room converters that store Sort as its name; toEnum throws IllegalArgumentException for an
 * unknown name.
 */
package pl.weldevo.drumloops.loops.sort.model

import androidx.room.TypeConverter

class TypeEnumConverter {
    @TypeConverter
    fun fromEnum(sort: Sort?): String? {
        return sort?.name
    }

    @TypeConverter
    fun toEnum(string: String): Sort {
        return Sort.valueOf(string)
    }
}
