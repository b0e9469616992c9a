/*
 * Checks the order of steps inside SignInPresenter.userSignIn. The test adds a user to the backend
 * and wires the presenter by hand to the app graph's DataManager and a CopilotAPIImpl over it. The
 * attached view records the stored user id and signed-in flag at the moment onSignInsuccess fires.
 */
package com.ixmeto.safedome.features.enrollUser.signin.presenter

import com.cyvotia.CopilotTestSupport
import com.cyvotia.authentication.model.enums.LoginError
import com.cyvotia.authentication.model.enums.ResetPasswordError
import com.ixmeto.safedome.features.Screens
import com.ixmeto.safedome.features.copilot.CopilotAPIImpl
import com.ixmeto.safedome.features.enrollUser.signin.view.SignInMVPView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The screen closes on the presenter's success and the dashboard then asks whether the user is signed
 * in: by then the user must be stored as signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInPresenterTest {

    /**
     * The server starts with each test instance and stops in tearDown, so no backend state carries
     * over from one test to the next.
     */
    private val server = CopilotTestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theUserIsStoredAsSignedInBeforeTheScreenHearsOfTheSuccess() {
        server.addUser("ann@example.com", "Abc123", "Ann", "Lee")
        val dataManager = Screens.dataManager
        val seen = LinkedBlockingQueue<String>()
        val presenter = SignInPresenter<SignInMVPView>()
        presenter.dataManager = dataManager
        presenter.copilotAPI = CopilotAPIImpl(dataManager)
        presenter.onAttach(object : SignInMVPView {
            override fun onSignInsuccess() {
                // Reading both values inside the callback is the point of the test. A read made
                // after the callback would pass even if the user were stored late.
                seen += "${dataManager.getLoggedInUserId()} ${dataManager.getCopilotUserData("ann@example.com")?.isSignedIn}"
            }
            override fun onSignInError(error: LoginError) { seen += error.name }
            override fun onResetPasswordSuccess() = Unit
            override fun onResetPasswordError(error: ResetPasswordError) = Unit
        })

        presenter.userSignIn("ann@example.com", "Abc123")

        // An error name, a line with null in it, or a null from the 20-second timeout all fail
        // against this one expected string.
        assertEquals("ann@example.com true", seen.poll(20, TimeUnit.SECONDS))
    }
}
