/*
 * Checks the app-wide configuration and version-status jobs of Copilot against a stub backend,
 * with no user signed in. Each test starts a fresh backend, sets what it should answer, runs a job
 * through succeed and checks the returned model. The installed app's version name is fixed at
 * 2.3.0, so the version checks have a known baseline.
 */
package com.cyvotia.system;

import static com.cyvotia.CopilotTestSupport.setupCopilot;
import static com.cyvotia.CopilotTestSupport.startServer;
import static com.cyvotia.CopilotTestSupport.succeed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cyvotia.core.Copilot;
import com.cyvotia.system.model.AppVersionStatusModel;
import com.cyvotia.system.model.SystemConfigurationModel;
import com.cyvotia.system.model.enums.VersionStatus;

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
 * The application-wide jobs through Copilot.getInstance(), against the replacement backend; they
 * need no login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemJobsTest {

    private BackendServer server;
    private Copilot copilot;

    @Before
    public void setUp() {
        server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The version-status job compares this installed version name with the versions the
        // backend is given, so it must be set before any checkAppVersionStatus call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.0";
        copilot = setupCopilot(Collections.emptyList());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchTheSystemConfiguration() {
        server.setPrivacyPolicy("https://example.com/privacy", "3");
        server.setFaq("https://example.com/faq", "7");

        SystemConfigurationModel configuration = succeed(copilot.App.fetchConfiguration().build());

        assertEquals("https://example.com/privacy", configuration.getPrivacyPolicy().getUrl());
        assertEquals("3", configuration.getPrivacyPolicy().getVersion());
        assertEquals("7", configuration.getFaq().getVersion());
        // Terms and conditions are never set here, so this checks the backend's default version,
        // which the test expects to be "1".
        assertEquals("1", configuration.getTermsAndConditions().getVersion());
    }

    @Test
    public void checkTheStatusOfTheInstalledAppVersion() {
        // With neither a latest nor a minimum version set on the backend, 2.3.0 counts as Ok.
        assertEquals(VersionStatus.Ok, succeed(copilot.App.checkAppVersionStatus().build()).getVersionStatus());

        server.setLatestAppVersion("2.4");
        server.setStoreUrl("https://example.com/store");
        AppVersionStatusModel status = succeed(copilot.App.checkAppVersionStatus().build());
        // 2.3.0 is below the latest 2.4 but no minimum is set, so an update is only recommended
        // and the store URL comes with it.
        assertEquals(VersionStatus.NewVersionRecommended, status.getVersionStatus());
        assertEquals("https://example.com/store", status.getStoreUrl());

        server.setMinimumAppVersion("2.3.1");
        // The minimum 2.3.1 is now above the installed 2.3.0, and that wins over the
        // recommendation: the version is not supported.
        assertEquals(VersionStatus.NotSupported, succeed(copilot.App.checkAppVersionStatus().build()).getVersionStatus());
    }
}
