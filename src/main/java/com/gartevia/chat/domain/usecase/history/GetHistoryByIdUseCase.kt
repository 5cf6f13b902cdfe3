/*
 * Passes the id straight to the repository and returns its Flow of History unchanged, with no
 * dispatcher switch or error handling.
 */
package com.gartevia.chat.domain.usecase.history

import com.gartevia.chat.data.db.HistoryRepository
import com.gartevia.chat.data.vo.History
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetHistoryByIdUseCase @Inject constructor(private val repository: HistoryRepository) {

    suspend operator fun invoke(id : Int): Flow<History> =
        repository.getById(id)

}
