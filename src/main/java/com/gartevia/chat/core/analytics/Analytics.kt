/*
 * Sends Firebase Analytics events with fixed names for chat actions, chat failures, reaching the
 * chat limit and rewards from video.
 */
package com.gartevia.chat.core.analytics

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class Analytics {
    /**
     * Callers use these as Analytics.logChat() and so on, without creating an instance; all of
     * them use the shared Firebase Analytics object.
     */
    companion object {
        fun logChat() {
            // A null bundle sends the event without parameters, so the events differ only by name.
            Firebase.analytics.logEvent("chat", null)
        }

        fun logNewChat() {
            Firebase.analytics.logEvent("new_chat", null)
        }

        fun logHistoryChat() {
            Firebase.analytics.logEvent("history_chat", null)
        }

        fun logSuggestionChat() {
            Firebase.analytics.logEvent("suggestion_chat", null)
        }

        fun logChatFailed() {
            Firebase.analytics.logEvent("chat_failed", null)
        }

        fun logNewChatPlusSign() {
            Firebase.analytics.logEvent("new_chat_plus_sign", null)
        }

        fun logChatReachLimit() {
            Firebase.analytics.logEvent("chat_reach_limit", null)
        }

        fun logRewardViaVideo() {
            Firebase.analytics.logEvent("reward_via_video", null)
        }

    }
}
