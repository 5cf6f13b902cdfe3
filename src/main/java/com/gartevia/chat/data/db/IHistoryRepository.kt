/*
 * Contract for History storage: reads return Flows of rows, and writes return Flows that report
 * the new id or completion.
 */
package com.gartevia.chat.data.db

import com.gartevia.chat.data.vo.History

import kotlinx.coroutines.flow.Flow

interface IHistoryRepository {

    fun getAll(): Flow<List<History>>

    fun getById(id: Int): Flow<History>

    fun insert(history: History): Flow<Long>

    fun update(history: History): Flow<Boolean>

    fun delete(history: History): Flow<Boolean>
}
