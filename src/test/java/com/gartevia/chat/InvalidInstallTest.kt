/*
 * Checks that with no App Check provider the app shows a "Your settings changed" dialog. Back does
 * not close it, and its Download button starts a VIEW intent for the app's store page.
 */
package com.gartevia.chat

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.google.firebase.appcheck.FirebaseAppCheck
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InvalidInstallTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetStandIns()

    @Test
    fun refusedInstallShowsADialogThatStaysAndSendsTheUserToTheStore() {
        // The factory is removed before launch, so the app's first backend calls already run
        // without App Check.
        FirebaseAppCheck.getInstance().removeAppCheckProviderFactory()
        launchApp()
        rule.waitForText("Your settings changed")
        // The purchase dialog of a user without a plan goes first, so back reaches this one.
        rule.onNodeWithContentDescription("close").performClick()
        // After back the dialog text must still exist, which shows that back does not dismiss this
        // dialog.
        Espresso.pressBack()
        rule.waitForIdle()
        rule.onNodeWithText("Your settings changed").assertExists()

        rule.onNodeWithText("Download").performClick()
        // Robolectric records startActivity calls instead of running them, and nextStartedActivity
        // takes one intent from that record.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://play.google.com/store/apps/details?id=com.gartevia.chat", intent.dataString)
    }
}
