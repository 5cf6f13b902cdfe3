/*
 * Converts Dialogue lists to and from Gson JSON strings so Room can store them in one column.
 */
package com.gartevia.chat.data.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartevia.chat.data.vo.Dialogue
import java.lang.reflect.Type

class DatabaseConvert {

    @TypeConverter
    fun fromDialogueListJson(json: String): List<Dialogue> {
        // The TypeToken keeps the generic List<Dialogue> type, which a plain class literal would
        // erase.
        val type: Type = object : TypeToken<List<Dialogue>>() {}.type
        return Gson().fromJson(json, type)
    }

    @TypeConverter
    fun toDialogueListJson(dialogueList: List<Dialogue>): String {
        return Gson().toJson(dialogueList)
    }
}
