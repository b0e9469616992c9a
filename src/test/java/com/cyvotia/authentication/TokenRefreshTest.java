/*
 * Checks how authenticated calls refresh the session's token and what happens to the stored
 * refresh token. Each test starts a fresh backend, sets Copilot up and signs a user up, so a
 * refresh token is stored in the application's preferences before the test body runs. The tests
 * then set Copilot up again, revoke or expire tokens on the server, or stop it, and check both the
 * call's answer and whether the stored refresh token survived.
 */
package com.cyvotia.authentication;

import static com.cyvotia.CopilotTestSupport.fails;
import static com.cyvotia.CopilotTestSupport.setupCopilot;
import static com.cyvotia.CopilotTestSupport.signUp;
import static com.cyvotia.CopilotTestSupport.startServer;
import static com.cyvotia.CopilotTestSupport.succeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.core.Copilot;
import com.cyvotia.user.model.enums.FetchMeError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.backend.BackendServer;

/**
 * The implicit token refresh of authenticated calls: before the first call after a restart, on a
 * refused refresh, and when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenRefreshTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = startServer();
        setupCopilot(Collections.emptyList());
        signUp("ann@example.com", "Ann", "Lee");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the refresh token from the application's preferences; a refused refresh is expected to
     * leave it null.
     */
    private static String storedRefreshToken() {
        return LibSharedPref.with(RuntimeEnvironment.getApplication()).getRefreshToken();
    }

    @Test
    public void theFirstCallAfterARestartRefreshesBeforeItIsSent() {
        // The new instance holds only the stored refresh token, so fetchMe succeeding shows a
        // refresh happened before the call went out.
        Copilot restarted = setupCopilot(Collections.emptyList());

        assertEquals("ann@example.com", succeed(restarted.User.fetchMe().build()).getUser().getEmail());
    }

    @Test
    public void aRefusedRefreshEndsTheSession() {
        // Revoking, then expiring, makes the access token fail and the refresh that follows be
        // refused, so the session must end with the stored token removed.
        server.revokeRefreshTokens();
        server.expireAccessTokens();

        assertEquals(FetchMeError.RequiresRelogin, fails(Copilot.getInstance().User.fetchMe().build()));
        assertNull(storedRefreshToken());
        assertEquals(LoginSilentlyError.RequiresRelogin, fails(Copilot.getInstance().Auth.login().silently().build()));
    }

    @Test
    public void anUnreachableServerKeepsTheStoredSession() {
        String stored = storedRefreshToken();
        assertNotNull(stored);
        // Set up again before stopping the server, so the first call needs a refresh that cannot
        // reach the server.
        Copilot restarted = setupCopilot(Collections.emptyList());
        server.stop();
        try {
            // Unlike a refused refresh, an unreachable server gives ConnectivityError and leaves
            // the stored refresh token unchanged.
            assertEquals(FetchMeError.ConnectivityError, fails(restarted.User.fetchMe().build()));
            assertEquals(stored, storedRefreshToken());
        } finally {
            // Restarting in finally gives tearDown a running server to stop even when an assertion
            // failed.
            server = startServer();
        }
    }
}
