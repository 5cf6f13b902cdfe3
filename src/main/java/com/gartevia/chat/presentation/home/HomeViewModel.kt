/*
 * Holds the home screen's Compose state for login, account validity and the purchase prompt, and
 * runs sign-in in the background. After init, one collector waits for the advertising id fetch to
 * succeed, then watches the stored login status and, on a false value, signs in to Firebase
 * (anonymously when no user exists) before logging in to the backend with that id. A second
 * collector reloads user detail and quota for each true value of the same login-status source. A
 * successful login persists true through the update use case, which the second collector may then
 * observe.
 */
package com.gartevia.chat.presentation.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.gartevia.chat.core.adid.AdIdManager
import com.gartevia.chat.core.config.LocalConfig
import com.gartevia.chat.data.vo.AdIdFetchStatus
import com.gartevia.chat.domain.usecase.loginstatus.GetLoginStatusUseCase
import com.gartevia.chat.domain.usecase.loginstatus.UpdateLoginStatusUseCase
import com.gartevia.chat.domain.usecase.quota.UpdateQuotaUseCase
import com.gartevia.chat.functions.EchoApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val localConfig: LocalConfig,
    private val adIdManager: AdIdManager,
    private val echoApi: EchoApi,
    private val getLoginStatusUseCase: GetLoginStatusUseCase,
    private val updateLoginStatusUseCase: UpdateLoginStatusUseCase,
    private val updateQuotaUseCase: UpdateQuotaUseCase
) : ViewModel() {

    /**
     * Starts from the persisted flag. firebaseLogin sets it to true after a successful backend
     * login, so the screen recomposes.
     */
    var isLogin by mutableStateOf(localConfig.isLogin)

    /**
     * Set false only when the backend login answers status 999. Nothing in this class sets it back
     * to true.
     */
    var isValid by mutableStateOf(true)

    /**
     * Read once at construction, so a later billing change is not reflected here.
     */
    var showPurchaseDialog by mutableStateOf(!localConfig.billingStatus.isPro())

    private var initFinished = false

    fun init() {
        // HomeScreen calls this each time it enters composition; only the first call starts the
        // collectors, so returning home repeats no login or refresh.
        if (initFinished) return
        initFinished = true

        viewModelScope.launch(Dispatchers.IO) {
            adIdManager.status
                .toFlow(true)
                .collectLatest {
                    Timber.d("ad id fetch status: ${it.name}")
                    if (it == AdIdFetchStatus.SUCCEED) {
                        Timber.d("adId = ${adIdManager.advertisingId}")
                        // Each SUCCEED value launches another login-status collector in its own
                        // coroutine. collectLatest does not cancel that coroutine, because
                        // getLoginStatus returns right after launching it.
                        getLoginStatus()
                    }
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            getLoginStatusUseCase()
                .toFlow(true)
                .collectLatest { isLogin ->
                    if (!isLogin) return@collectLatest
                    // A non-200 status is ignored, and the stored detail and quota stay unchanged.
                    val response = echoApi.userDetail()
                    if (response.status == 200) {
                        response.info?.let { userDetail ->
                            localConfig.setUserDetail(userDetail)
                        }
                        // Quota is applied separately, and only when the response carries one.
                        response.info?.quota?.let {
                            updateQuotaUseCase(it)
                        }
                    }
                }
        }
    }

    /**
     * 验证是否登录
     */
    private fun getLoginStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            getLoginStatusUseCase()
                .toFlow(true)
                .collectLatest { isLogin ->
                    Timber.d("isLogin = $isLogin")
                    // Each false value starts a login attempt using the advertising id held at
                    // that moment.
                    if (!isLogin) login(adIdManager.advertisingId)
                }
        }
    }

    private fun login(adId: String) {
        // An existing Firebase user is reused. Otherwise, the backend login waits for anonymous
        // sign-in, and a failed sign-in ends the attempt with no state change.
        if (Firebase.auth.currentUser == null) {
            Firebase.auth.signInAnonymously().addOnCompleteListener {
                if (it.isSuccessful) {
                    Timber.d("login succeed")
                    firebaseLogin(adId)
                }
            }
        } else {
            firebaseLogin(adId)
        }
    }

    private fun firebaseLogin(adId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = echoApi.login(adId)
            if (response.status == 200) {
                // Persists the status before updating the Compose state.
                updateLoginStatusUseCase(true)
                isLogin = true
            } else if (response.status == 999) {
                isValid = false
            }
        }
    }

    fun downloadFromPlayStore(context: Context) {
        // Builds the store URL from the caller's own package name and starts it with the given
        // context.
        context.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data =
                Uri.parse("http://play.google.com/store/apps/details?id=${context.packageName}")
        })
    }
}
