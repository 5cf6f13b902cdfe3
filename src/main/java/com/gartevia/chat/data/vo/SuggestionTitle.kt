/*
 * An ExploreItem subtype with no state; plain class, so instances compare by identity.
 */
package com.gartevia.chat.data.vo

class SuggestionTitle: ExploreItem()
