/*
 * Lists the four states of an ad ID fetch: not started, in progress, succeeded or failed.
 */
package com.gartevia.chat.data.vo

enum class AdIdFetchStatus {
    IDLE,
    FETCHING,
    SUCCEED,
    FAILED,
}
