package com.cyvotia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.core.Copilot;
import com.cyvotia.core.facade.interfaces.Executable;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.core.network.networkLayer.rest.ErrorType;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * Shared by the SDK's tests: the replacement backend on the port the manifest names, the SDK set up
 * as SafedomeApp.setupCopilot() does it, and a listener to wait on.
 */
public final class CopilotTestSupport {

    public static final String PASSWORD = "secret-pass1";

    private CopilotTestSupport() {
    }

    /**
     * Starts the backend on the manifest's port (http://localhost:18080/).
     */
    public static BackendServer startServer() {
        return BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /**
     * Sets the SDK up for the test's application, as the app's start does, and returns it.
     */
    public static Copilot setupCopilot(List<EventLogProvider> providers) {
        Application app = RuntimeEnvironment.getApplication();
        Copilot.setup(app, providers);
        return Copilot.getInstance();
    }

    /**
     * Signs an email user up through the facade (analysis consent given) and waits for it.
     */
    public static void signUp(String email, String firstName, String lastName) {
        succeed(Copilot.getInstance().Auth.signup().withCopilotAnalysisConsent(true)
                .withEmailPassword(email, PASSWORD, firstName, lastName).build());
    }

    /**
     * Runs the executable and waits for its success.
     */
    public static <T, E> T succeed(Executable<T, E> executable) {
        Result<T, E> result = new Result<>();
        executable.execute(result);
        return result.awaitSuccess();
    }

    /**
     * Runs the executable and waits for its error.
     */
    public static <T, E> E fails(Executable<T, E> executable) {
        Result<T, E> result = new Result<>();
        executable.execute(result);
        return result.awaitError();
    }

    /**
     * A listener that the test waits on; the SDK answers on its callback threads.
     */
    public static final class Result<T, E> implements RequestListener<T, E> {
        private final CountDownLatch mDone = new CountDownLatch(1);
        private volatile boolean mSucceeded;
        private volatile T mValue;
        private volatile E mError;
        private volatile Thread mThread;

        @Override
        public void success(T result) {
            mValue = result;
            mSucceeded = true;
            mThread = Thread.currentThread();
            mDone.countDown();
        }

        @Override
        public void error(E error) {
            mError = error;
            mThread = Thread.currentThread();
            mDone.countDown();
        }

        /** @return the thread that answered */
        public Thread thread() {
            return mThread;
        }

        public T awaitSuccess() {
            await();
            if (!mSucceeded) {
                String debug = mError instanceof ErrorType ? ((ErrorType) mError).getDebugMessage() : null;
                fail("expected success, got " + mError + " (" + debug + ")");
            }
            return mValue;
        }

        public E awaitError() {
            await();
            assertTrue("expected an error, got success " + mValue, !mSucceeded);
            return mError;
        }

        private void await() {
            try {
                assertTrue("no answer within 20 s", mDone.await(20, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
