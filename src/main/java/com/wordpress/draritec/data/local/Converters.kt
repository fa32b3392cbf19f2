package com.wordpress.draritec.data.local

import androidx.room.TypeConverter

/**
 * Room type converters: a List<Int> is stored as one TEXT column of comma-separated ids.
 * An empty list is stored as "" and reads back as an empty list.
 */
class Converters {
    @TypeConverter
    fun fromIntList(list: List<Int>): String = list.joinToString(",")

    @TypeConverter
    fun toIntList(value: String): List<Int> =
        value.split(",").mapNotNull { it.trim().toIntOrNull() }
}
