/*
 * Names three loading indicator styles; the enum itself gives them no behaviour.
 */
package com.gartevia.chat.widget

enum class LoadingIndicatorTypes {
    Pulsing,
    Flashing,
    Bouncing,
}
