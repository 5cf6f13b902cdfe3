/*
 * Returns the repository's Flow of every History as is, so collectors run it on their own
 * dispatcher and see its exceptions.
 */
package com.gartevia.chat.domain.usecase.history

import com.gartevia.chat.data.db.HistoryRepository
import com.gartevia.chat.data.vo.History
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetHistoryUseCase @Inject constructor(private val repository: HistoryRepository) {

    suspend operator fun invoke(): Flow<List<History>> =
        repository.getAll()

}
