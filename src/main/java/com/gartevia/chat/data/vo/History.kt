/*
 * Defines a Room entity for one saved conversation. An id of 0 lets Room assign the key on insert,
 * and dialogueList starts empty.
 */
package com.gartevia.chat.data.vo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class History(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val title: String,
    val createdAt: Long,
    val failed: Boolean = false,
    val reachSoftLimit: Boolean = false,
    val reachHardLimit: Boolean = false,
    val dialogueList: List<Dialogue> = emptyList(),
)
