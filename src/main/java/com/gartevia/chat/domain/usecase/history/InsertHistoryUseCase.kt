/*
 * Inserts a History through the repository and returns the result as a Flow<Long>. Because flowOn
 * comes after catch, the repository flow and the catch both run on Dispatchers.IO. An exception
 * becomes a single -1 emission, so collectors should read -1 as a failed insert.
 */
package com.gartevia.chat.domain.usecase.history

import com.gartevia.chat.data.db.HistoryRepository
import com.gartevia.chat.data.vo.History
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class InsertHistoryUseCase @Inject constructor(private val repository: HistoryRepository) {

    suspend operator fun invoke(history: History): Flow<Long> =
        repository.insert(history)
            // 规定当使用协程时，进行数据库操作发生错误时程序不要崩溃
            .catch { emit(-1) }
            // 表示在指定的线程上运行
            .flowOn(Dispatchers.IO)

}
