/*
 * Holds a uid, a quota count and three separate Boolean plan flags.
 */
package com.gartevia.chat.data.vo

data class UserDetail(val uid:String, val quota:Int, val isWeekly:Boolean, val isMonthly:Boolean,val isYearly: Boolean)
