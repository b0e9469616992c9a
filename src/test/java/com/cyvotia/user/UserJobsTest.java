/*
 * Exercises the current user's jobs of Copilot against a stub backend. These cover reading the
 * profile and account status, updating names, custom data, consents and terms approval, changing
 * the password, and turning an anonymous account into an email one. Each test signs up its own
 * user on a fresh backend and runs jobs through succeed or fails. Many tests read the result back
 * with a separate fetchMe to show the change was stored.
 */
package com.cyvotia.user;

import static com.cyvotia.CopilotTestSupport.PASSWORD;
import static com.cyvotia.CopilotTestSupport.fails;
import static com.cyvotia.CopilotTestSupport.setupCopilot;
import static com.cyvotia.CopilotTestSupport.signUp;
import static com.cyvotia.CopilotTestSupport.startServer;
import static com.cyvotia.CopilotTestSupport.succeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.core.Copilot;
import com.cyvotia.user.model.AccountStatus;
import com.cyvotia.user.model.UserMeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

import stubs.backend.BackendServer;

/**
 * The current user's jobs through Copilot.getInstance(), against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserJobsTest {

    private BackendServer server;
    private Copilot copilot;

    @Before
    public void setUp() {
        server = startServer();
        // No user is signed up here, since one test starts anonymously; the others call signUp
        // themselves.
        copilot = setupCopilot(Collections.emptyList());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchMeGivesEmailNamesAndVerificationStatus() {
        signUp("ann@example.com", "Ann", "Lee");
        // The backend is told directly that the email is verified, so fetchMe reports Verified.
        server.markEmailVerified("ann@example.com");

        UserMeModel me = succeed(copilot.User.fetchMe().build());

        assertEquals("ann@example.com", me.getUser().getEmail());
        assertEquals("Ann", me.getUser().getUserInfo().getFirstName());
        assertEquals("Lee", me.getUser().getUserInfo().getLastName());
        assertEquals(AccountStatus.EmailVerificationStatus.Verified, me.getAccountStatus().getEmailVerificationStatus());
        assertEquals(AccountStatus.CredentialsType.Email, me.getAccountStatus().getCredentialsType());
        // A plain signUp leaves the analysis consent at Accept, as this test expects.
        assertEquals(AccountStatus.ConsentStatus.Accept, me.getAccountStatus().getCopilotAnalysisConsentStatus());
    }

    @Test
    public void updateMeChangesNamesAndCustomSettings() {
        signUp("bob@example.com", "Bob", "Ray");

        // Only the first name changes. Custom values may be single values or a Serializable list.
        UserMeModel updated = succeed(copilot.User.updateMe().withFirstName("Robert")
                .withCustomValue("alertTone", "chime")
                .withCustomValue("zones", Arrays.<Serializable>asList("home", "work")).build());

        assertEquals("Robert", updated.getUser().getUserInfo().getFirstName());
        // The last name given at signup survives an update that did not set it.
        assertEquals("Ray", updated.getUser().getUserInfo().getLastName());
        assertEquals("chime", updated.getUser().getCustomValueForKey("alertTone", String.class));
        // The list is asked for with String[].class, yet it is compared against a List of strings.
        assertEquals(Arrays.asList("home", "work"), updated.getUser().getCustomListValueForKey("zones", String[].class));

        // Removing one custom key keeps the other; the fresh fetch below shows only zones left.
        succeed(copilot.User.updateMe().removeCustomData("alertTone").build());
        UserMeModel me = succeed(copilot.User.fetchMe().build());
        assertEquals(Collections.singletonList("zones"), Arrays.asList(me.getUser().getCustomValueKeys()));
    }

    @Test
    public void updateMeSetsConsentsAndApprovesTheTermsOfUse() {
        signUp("cy@example.com", "Cy", "Po");
        // Terms of use start out unapproved right after signup.
        assertFalse(succeed(copilot.User.fetchMe().build()).getAccountStatus().isTermsOfUseApproved());

        succeed(copilot.User.updateMe().withCopilotAnalysisConsent(false).withCustomConsent("marketing", true).build());
        // Consents and the terms approval go in separate updates; the fetch below shows that both
        // were kept.
        succeed(copilot.User.updateMe().approveTermsOfUse("1").build());

        AccountStatus status = succeed(copilot.User.fetchMe().build()).getAccountStatus();
        assertEquals(AccountStatus.ConsentStatus.Reject, status.getCopilotAnalysisConsentStatus());
        assertEquals(AccountStatus.ConsentStatus.Accept, status.getConsentForKey("marketing"));
        assertTrue(status.isTermsOfUseApproved());
    }

    @Test
    public void updateMeChangesThePassword() {
        signUp("dee@example.com", "Dee", "Ko");

        // The current password must match. A wrong one fails with InvalidCredentials and, as the
        // next line shows, leaves the password unchanged.
        assertEquals(ChangePasswordError.InvalidCredentials,
                fails(copilot.User.updateMe().withNewPassword("wrong-password", "new-secret-2").build()));
        // This relies on signUp having registered PASSWORD as the user's password.
        succeed(copilot.User.updateMe().withNewPassword(PASSWORD, "new-secret-2").build());

        // After the change, the old password no longer logs in.
        assertEquals(LoginError.Unauthorized, fails(copilot.Auth.login().withEmailPassword("dee@example.com", PASSWORD).build()));
        succeed(copilot.Auth.login().withEmailPassword("dee@example.com", "new-secret-2").build());
    }

    @Test
    public void anAnonymousUserIsElevatedToAnEmailUser() {
        // Signs up with no credentials; fetchMe then reports the Anonymous credentials type.
        succeed(copilot.Auth.signup().withNoGdprConsentRequired().anonymously().build());
        assertEquals(AccountStatus.CredentialsType.Anonymous,
                succeed(copilot.User.fetchMe().build()).getAccountStatus().getCredentialsType());

        // After elevation, fetchMe still works without logging in again and now reports the email
        // account and the given names.
        succeed(copilot.User.elevateAnonymousUser().withEmailPassword("eve@example.com", PASSWORD, "Eve", "Um").build());

        UserMeModel me = succeed(copilot.User.fetchMe().build());
        assertEquals(AccountStatus.CredentialsType.Email, me.getAccountStatus().getCredentialsType());
        assertEquals("eve@example.com", me.getUser().getEmail());
        assertEquals("Eve", me.getUser().getUserInfo().getFirstName());
    }
}
