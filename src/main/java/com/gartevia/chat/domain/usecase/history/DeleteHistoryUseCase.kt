/*
 * Deletes a History through the repository and returns the result as a Flow<Boolean>. The
 * repository flow and the catch both run on Dispatchers.IO, and any exception becomes a single
 * false emission.
 */
package com.gartevia.chat.domain.usecase.history

import com.gartevia.chat.data.db.HistoryRepository
import com.gartevia.chat.data.vo.History
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class DeleteHistoryUseCase @Inject constructor(private val repository: HistoryRepository) {

    suspend operator fun invoke(history: History): Flow<Boolean> =
        repository.delete(history)
            .catch { emit(false) }
            .flowOn(Dispatchers.IO)

}
