/*
 * Runs the SDK's account calls through Copilot's facade against a fresh backend for each test:
 * sign-up, login, silent login, token refresh, logout, password reset and verification mail. Each
 * call is built, run and awaited with succeed or fails, which fail the test on the wrong outcome
 * or after 20 seconds. The server object is also used directly, to create or verify accounts,
 * expire or inspect tokens, and count the mails it sent, so the tests check effects the SDK itself
 * does not return. Copilot is set up with no analytics providers.
 */
package com.cyvotia.authentication;

import static com.cyvotia.CopilotTestSupport.PASSWORD;
import static com.cyvotia.CopilotTestSupport.fails;
import static com.cyvotia.CopilotTestSupport.setupCopilot;
import static com.cyvotia.CopilotTestSupport.signUp;
import static com.cyvotia.CopilotTestSupport.startServer;
import static com.cyvotia.CopilotTestSupport.succeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.core.Copilot;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.FetchMeError;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.backend.BackendServer;

/**
 * The account jobs of the SDK through Copilot.getInstance(), against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthJobsTest {

    private BackendServer server;
    private Copilot copilot;

    /**
     * The server is started before Copilot is set up, so the SDK's first calls find it listening.
     */
    @Before
    public void setUp() {
        server = startServer();
        copilot = setupCopilot(Collections.emptyList());
    }

    /**
     * Stopping the server after every test frees its port for the next test's startServer.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpCreatesTheUserAndLogsIn() {
        // Analysis consent is given here, which the server is expected to store as "accept".
        succeed(copilot.Auth.signup().withCopilotAnalysisConsent(true)
                .withEmailPassword("ann@example.com", PASSWORD, "Ann", "Lee").build());

        // Reads the stored account from the server, without going through the SDK.
        JsonObject user = server.getUser("ann@example.com");
        assertEquals("Lee", user.getAsJsonObject("userDetails").get("lastName").getAsString());
        assertEquals("accept", user.getAsJsonObject("accountStatus").getAsJsonObject("consents").get("analytics").getAsString());
        // the token of the sign up authenticates the next call
        assertEquals(user.get("id").getAsString(), succeed(copilot.User.fetchMe().build()).getUser().getID());
    }

    @Test
    public void logInWithEmailAndPasswordAndTheWrongPasswordAnswer() {
        // The account is created on the server directly, so login is tested without an SDK
        // sign-up.
        server.addUser("bob@example.com", PASSWORD, "Bob", "Ray");

        LoginError error = fails(copilot.Auth.login().withEmailPassword("bob@example.com", "wrong-password").build());
        // SignInFragment shows "invalid credentials" for any LoginError but these two
        assertNotEquals(LoginError.ConnectivityError, error);
        assertNotEquals(LoginError.GeneralError, error);
        assertEquals(LoginError.Unauthorized, error);

        // The right password then logs in, and fetchMe returning the stored first name shows the
        // session belongs to this account.
        succeed(copilot.Auth.login().withEmailPassword("bob@example.com", PASSWORD).build());
        assertEquals("Bob", succeed(copilot.User.fetchMe().build()).getUser().getUserInfo().getFirstName());
    }

    @Test
    public void silentLoginAfterARestartUsesTheStoredRefreshToken() {
        // Before any sign-up no refresh token is stored, so silent login cannot succeed.
        assertEquals(LoginSilentlyError.RequiresRelogin, fails(copilot.Auth.login().silently().build()));
        signUp("cy@example.com", "Cy", "Po");

        // a new process: the access token was in memory only, the encrypted refresh token is stored
        Copilot restarted = setupCopilot(Collections.emptyList());
        // Silent login in the new instance works from the refresh token the sign-up stored, and
        // fetchMe shows the session is usable.
        succeed(restarted.Auth.login().silently().build());
        assertEquals("cy@example.com", succeed(restarted.User.fetchMe().build()).getUser().getEmail());
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedOnTheFirst401() {
        signUp("dee@example.com", "Dee", "Ko");
        // The server now rejects the current access token, so fetchMe can only succeed if the SDK
        // refreshes and retries the call.
        server.expireAccessTokens();

        UserMeModel me = succeed(copilot.User.fetchMe().build());
        assertEquals("dee@example.com", me.getUser().getEmail());
    }

    @Test
    public void logOutEndsTheSession() {
        signUp("eve@example.com", "Eve", "Um");

        // The two checks below expect neither the session's token nor a stored refresh token to
        // remain usable after logout.
        succeed(copilot.Auth.logout().build());

        assertEquals(FetchMeError.RequiresRelogin, fails(copilot.User.fetchMe().build()));
        assertEquals(LoginSilentlyError.RequiresRelogin, fails(copilot.Auth.login().silently().build()));
    }

    @Test
    public void resetPasswordAndItsInvalidEmailAnswer() {
        server.addUser("fay@example.com", PASSWORD, "Fay", "Oh");

        // The reset is refused while the email is unverified; once it is marked verified the same
        // call succeeds and exactly one reset mail is counted.
        assertEquals(ResetPasswordError.EmailIsNotVerified, fails(copilot.User.resetPassword("fay@example.com").build()));
        server.markEmailVerified("fay@example.com");
        succeed(copilot.User.resetPassword("fay@example.com").build());
        assertEquals(1, server.getPasswordResetMailsSent("fay@example.com"));

        // A malformed address is expected as InvalidParameters rather than a general error.
        assertEquals(ResetPasswordError.InvalidParameters, fails(copilot.User.resetPassword("not-an-email").build()));
    }

    @Test
    public void sendVerificationEmailAndTheThrottledAnswer() {
        // The server refuses a second verification mail to the same account within 120 seconds.
        server.setVerificationMailIntervalSeconds(120);
        signUp("gil@example.com", "Gil", "Am");

        succeed(copilot.User.sendVerificationEmail().build());
        assertEquals(1, server.getVerificationMailsSent("gil@example.com"));

        // The repeat within the interval is refused; retry-after must be at most the full 120 s
        // and above 100, leaving room for the time elapsed between the two calls, and the mail
        // count staying 1 shows nothing was sent.
        SendVerificationEmailError error = fails(copilot.User.sendVerificationEmail().build());
        assertEquals(SendVerificationEmailError.RetryRequired, error);
        assertTrue(error.getRetryAfterInSeconds() > 100 && error.getRetryAfterInSeconds() <= 120);
        assertEquals(1, server.getVerificationMailsSent("gil@example.com"));

        server.markEmailVerified("gil@example.com");
        // Once the email is verified, a request is answered with UserAlreadyVerified instead.
        assertEquals(SendVerificationEmailError.UserAlreadyVerified, fails(copilot.User.sendVerificationEmail().build()));
    }
}
