/*
 * Has the same four states as AdIdFetchStatus, here for a remote config fetch.
 */
package com.gartevia.chat.data.vo

enum class RemoteConfigFetchStatus {
    IDLE,
    FETCHING,
    SUCCEED,
    FAILED,
}
