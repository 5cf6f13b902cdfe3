/*
 * Declares the light and dark colour sets as top-level Compose colours, one value per role, plus a
 * separate seed. Each literal reads 0xAARRGGBB, and every alpha byte here is FF, so all of them
 * are fully opaque.
 */
package com.gartevia.chat.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Light set. Here surfaceTint repeats primary's value, and inversePrimary repeats dark primary's
 * value.
 */
val md_theme_light_primary = Color(0xFF3E6919)
val md_theme_light_onPrimary = Color(0xFFFFFFFF)
val md_theme_light_primaryContainer = Color(0xFFBEF291)
val md_theme_light_onPrimaryContainer = Color(0xFF0C2000)
val md_theme_light_secondary = Color(0xFF56624A)
val md_theme_light_onSecondary = Color(0xFFFFFFFF)
val md_theme_light_secondaryContainer = Color(0xFFDAE7C9)
val md_theme_light_onSecondaryContainer = Color(0xFF141E0C)
val md_theme_light_tertiary = Color(0xFF386665)
val md_theme_light_onTertiary = Color(0xFFFFFFFF)
val md_theme_light_tertiaryContainer = Color(0xFFBBECE9)
val md_theme_light_onTertiaryContainer = Color(0xFF00201F)
val md_theme_light_error = Color(0xFFBA1A1A)
val md_theme_light_onError = Color(0xFFFFFFFF)
val md_theme_light_errorContainer = Color(0xFFFFDAD6)
val md_theme_light_onErrorContainer = Color(0xFF410002)
val md_theme_light_outline = Color(0xFF74796D)
val md_theme_light_background = Color(0xFFFDFDF5)
val md_theme_light_onBackground = Color(0xFF1A1C18)
val md_theme_light_surface = Color(0xFFFAFAF2)
val md_theme_light_onSurface = Color(0xFF1A1C18)
val md_theme_light_surfaceVariant = Color(0xFFE0E4D6)
val md_theme_light_onSurfaceVariant = Color(0xFF44483E)
val md_theme_light_inverseSurface = Color(0xFF2F312C)
val md_theme_light_inverseOnSurface = Color(0xFFF1F1EA)
val md_theme_light_inversePrimary = Color(0xFFA3D578)
val md_theme_light_surfaceTint = Color(0xFF3E6919)
val md_theme_light_outlineVariant = Color(0xFFC4C8BA)
val md_theme_light_scrim = Color(0xFF000000)

/**
 * The dark set is tied to the light one. Dark primary and light inversePrimary share A3D578, dark
 * inversePrimary is light primary, and dark onPrimaryContainer equals light primaryContainer, so a
 * change on one side needs the matching change on the other.
 */
val md_theme_dark_primary = Color(0xFFA3D578)
val md_theme_dark_onPrimary = Color(0xFF1A3700)
val md_theme_dark_primaryContainer = Color(0xFF285000)
val md_theme_dark_onPrimaryContainer = Color(0xFFBEF291)
val md_theme_dark_secondary = Color(0xFFBECBAE)
val md_theme_dark_onSecondary = Color(0xFF29341F)
val md_theme_dark_secondaryContainer = Color(0xFF3F4A34)
val md_theme_dark_onSecondaryContainer = Color(0xFFDAE7C9)
val md_theme_dark_tertiary = Color(0xFFA0CFCD)
val md_theme_dark_onTertiary = Color(0xFF003736)
val md_theme_dark_tertiaryContainer = Color(0xFF1E4E4D)
val md_theme_dark_onTertiaryContainer = Color(0xFFBBECE9)
val md_theme_dark_error = Color(0xFFFFB4AB)
val md_theme_dark_onError = Color(0xFF690005)
val md_theme_dark_errorContainer = Color(0xFF93000A)
val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)
val md_theme_dark_outline = Color(0xFF8E9286)
/**
 * Dark background shares 1A1C18 with light onBackground, light onSurface and dark
 * inverseOnSurface.
 */
val md_theme_dark_background = Color(0xFF1A1C18)
val md_theme_dark_onBackground = Color(0xFFE3E3DC)
val md_theme_dark_surface = Color(0xFF121410)
val md_theme_dark_onSurface = Color(0xFFC7C7C0)
/**
 * Dark surfaceVariant and dark outlineVariant hold the same value, which is also light
 * onSurfaceVariant.
 */
val md_theme_dark_surfaceVariant = Color(0xFF44483E)
val md_theme_dark_onSurfaceVariant = Color(0xFFC4C8BA)
val md_theme_dark_inverseSurface = Color(0xFFE3E3DC)
val md_theme_dark_inverseOnSurface = Color(0xFF1A1C18)
val md_theme_dark_inversePrimary = Color(0xFF3E6919)
val md_theme_dark_surfaceTint = Color(0xFFA3D578)
val md_theme_dark_outlineVariant = Color(0xFF44483E)
val md_theme_dark_scrim = Color(0xFF000000)

/**
 * The seed matches none of the role colours above.
 */
val seed = Color(0xFF98B97A)
