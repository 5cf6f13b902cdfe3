/*
 * Thin Hilt view model with no state of its own that forwards the activity's init call to
 * InitAppUseCase.
 */
package com.gartevia.chat

import androidx.lifecycle.ViewModel
import com.gartevia.chat.domain.usecase.InitAppUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    private val initAppUseCase: InitAppUseCase,
) : ViewModel() {
    fun init() {
        initAppUseCase.init()
    }
}
