/*
 * Room access to the History table. getAll and getById return Flows that Room re-emits when the
 * table changes; insert, update and delete run synchronously.
 */
package com.gartevia.chat.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.gartevia.chat.data.vo.History

import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {

    @Query("SELECT * FROM History")
    @Transaction
    fun getAll(): Flow<List<History>>

    @Query("SELECT * FROM History WHERE id LIKE :id")
    fun getById(id: Int): Flow<History>

    /**
     * Returns the row id Room assigns to the new row.
     */
    @Insert
    fun insert(history: History): Long

    @Update
    fun update(historyList: List<History>)

    @Delete
    fun delete(history: History)
}
