package com.cyvotia.core;

import android.app.Application;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.authentication.interfaces.AuthenticationAPI;
import com.cyvotia.authentication.managers.AuthenticationAPIFactory;
import com.cyvotia.core.facade.impl.app.AppAccessImpl;
import com.cyvotia.core.facade.impl.auth.AuthAccessImpl;
import com.cyvotia.core.facade.impl.report.ReportAccessImpl;
import com.cyvotia.core.facade.impl.thing.ThingAccessImpl;
import com.cyvotia.core.facade.impl.user.UserAccessImpl;
import com.cyvotia.core.facade.interfaces.AppAccess;
import com.cyvotia.core.facade.interfaces.AuthAccess;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.core.facade.interfaces.UserAccess;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;
import com.cyvotia.system.managers.SystemConfigurationAPIFactory;
import com.cyvotia.thing.interfaces.ThingsAPI;
import com.cyvotia.thing.managers.ThingsAPIFactory;
import com.cyvotia.user.interfaces.UserAPI;
import com.cyvotia.user.managers.UserAPIFactory;

import java.util.List;

/**
 * The SDK's entry point. Set it up once from the application's onCreate, then reach every request
 * through the access fields of {@link #getInstance()}:
 * <pre>
 * Copilot.setup(application, providers);
 * Copilot.getInstance().Auth.login().withEmailPassword(email, password).build().execute(listener);
 * </pre>
 * The settings (server URL, application id, GDPR flag) come from the manifest's meta-data, see
 * {@link com.cyvotia.core.api.ApiValidator}.
 */
public class Copilot {

    private static volatile Copilot msInstance;

    /**
     * Login, sign up and logout.
     */
    public final AuthAccess Auth;

    /**
     * The current user: fetch, update, verification email, password reset.
     */
    public final UserAccess User;

    /**
     * The user's things.
     */
    public final ThingAccess Thing;

    /**
     * Analytics events.
     */
    public final ReportAccess Report;

    /**
     * The application's configuration on the server.
     */
    public final AppAccess App;

    private Copilot(Application application, List<EventLogProvider> eventLogProviders) {
        AuthenticationAPI authenticationApi = AuthenticationAPIFactory.createAPI(application);
        // The user API registers itself for session and user changes with the authentication API;
        // a login completes only once it has fetched the new user.
        UserAPI userApi = UserAPIFactory.createAPI(application, authenticationApi);
        ThingsAPI thingsApi = ThingsAPIFactory.createAPI(application, authenticationApi);
        SystemConfigurationAPI systemConfigurationApi = SystemConfigurationAPIFactory.createAPI(application);

        Auth = new AuthAccessImpl(authenticationApi);
        User = new UserAccessImpl(userApi, authenticationApi);
        Thing = new ThingAccessImpl(thingsApi);
        Report = new ReportAccessImpl(application, eventLogProviders);
        App = new AppAccessImpl(systemConfigurationApi, authenticationApi);
    }

    /**
     * Builds the SDK for the application and registers the analytics event log providers. A later
     * call builds it anew (the providers already registered stay registered).
     *
     * @param application       the application
     * @param eventLogProviders the providers that receive analytics events, may be null
     * @throws IllegalStateException if the manifest lacks the SDK's settings
     */
    public static void setup(Application application, List<EventLogProvider> eventLogProviders) {
        synchronized (Copilot.class) {
            msInstance = new Copilot(application, eventLogProviders);
        }
    }

    /**
     * @return the SDK set up last
     * @throws IllegalStateException if {@link #setup(Application, List)} was never called
     */
    public static Copilot getInstance() {
        Copilot instance = msInstance;
        if (instance == null) {
            throw new IllegalStateException("Copilot.setup must be called before Copilot.getInstance");
        }
        return instance;
    }
}
