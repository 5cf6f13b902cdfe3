/*
 * Keeps small app settings in one private SharedPreferences file: quota left, a login flag, an ad
 * id, purchased skus and user detail. Object values are stored as Gson JSON strings and parsed
 * again on every read. Every write uses apply, so it returns before the data reaches disk. The
 * file is opened lazily on first access.
 */
package com.gartevia.chat.core.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.gartevia.chat.data.vo.UserDetail
import com.gartevia.chat.data.vo.billing.BillingStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalConfig @Inject constructor(
    @ApplicationContext context: Context,
) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * Reads 0 when it has never been written.
     */
    var quotaLeft: Int
        get() = prefs.getInt(QUOTA_LEFT, 0)
        set(quotaLeft) {
            prefs.edit().putInt(QUOTA_LEFT, quotaLeft).apply()
        }

    fun setAdId(adId: String) {
        prefs.edit().putString(AD_ID, adId).apply()
    }

    fun getAdId(): String? {
        return prefs.getString(AD_ID, null)
    }

    /**
     * Reads false when it has never been written.
     */
    var isLogin: Boolean
        get() = prefs.getBoolean(LOGIN, false)
        set(login) {
            prefs.edit().putBoolean(LOGIN, login).apply()
        }

    // Adds the skus that are not stored yet to the saved billing status.
    fun updateBillingStatus(skuList: List<String>) {
        // Reads the stored status once, appends each new sku in input order, skips any that are
        // already present, then writes the whole list back. Example: stored [a, b] plus input [b,
        // c, c] gives [a, b, c].
        val origin = this.billingStatus.skuList.toMutableList()

        for (sku in skuList) {
            if (!origin.contains(sku)) {
                origin.add(sku)
            }
        }

        this.billingStatus = BillingStatus(origin)
    }

    var billingStatus: BillingStatus
        get() {
            val json = prefs.getString(BILLING_STATUS, null)
            // With nothing stored, fromJson returns null and the getter falls back to a default
            // BillingStatus().
            return Gson().fromJson(json, BillingStatus::class.java) ?: BillingStatus()
        }
        set(billingStatus) {
            val json = Gson().toJson(billingStatus)
            prefs.edit().putString(BILLING_STATUS, json).apply()
        }

    fun getUserDetail(): UserDetail? {
        val json = prefs.getString(USER_DETAIL, null)
        // Returns null when nothing has been stored, because Gson yields null for a null string.
        return Gson().fromJson(json, UserDetail::class.java)
    }

    fun setUserDetail(userDetail: UserDetail) {
        val json = Gson().toJson(userDetail)
        prefs.edit().putString(USER_DETAIL, json).apply()
    }

    companion object {
        const val NAME = "echo_config"
        const val QUOTA_LEFT = "quotaLeft"
        const val LOGIN = "login"
        const val BILLING_STATUS = "billingStatus"
        const val AD_ID = "adId"
        const val USER_DETAIL = "userDetail"
    }
}
