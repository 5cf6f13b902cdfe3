/*
 * Implements IHistoryRepository on top of the shared EchoDatabase, looked up through the
 * application context on every call. Reads pass Room's Flows straight through. Writes are wrapped
 * in cold flows, so each DAO call runs only when a collector collects, in that collector's
 * context.
 */
package com.gartevia.chat.data.db

import android.content.Context

import com.gartevia.chat.data.vo.History

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class HistoryRepository @Inject constructor(
    @ApplicationContext private val context: Context
) : IHistoryRepository {

    private fun appDataBase() = EchoDatabase.getInstance(context)

    override fun getAll(): Flow<List<History>> = appDataBase().historyDao().getAll()

    override fun getById(id: Int): Flow<History> = appDataBase().historyDao().getById(id)

    override fun insert(history: History): Flow<Long> = flow {
        val newId = appDataBase().historyDao().insert(history)
        emit(newId)
    }

    /**
     * Emits true once the DAO call returns; a failing call surfaces as an exception in the flow
     * instead.
     */
    override fun update(history: History): Flow<Boolean> = flow {
        appDataBase().historyDao().update(listOf(history))
        emit(true)
    }

    override fun delete(history: History): Flow<Boolean> = flow {
        appDataBase().historyDao().delete(history)
        emit(true)
    }
}
