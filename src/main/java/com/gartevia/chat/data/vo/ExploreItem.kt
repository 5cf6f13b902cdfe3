/*
 * An empty open base class that HistoryItem extends, so such items share one common type.
 */
package com.gartevia.chat.data.vo

open class ExploreItem
