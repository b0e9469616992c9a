/*
 * Stand-in for the app's backend servers, which can't be had here: the Copilot backend that the
 * com.cyvotia client SDK calls (REST under /v4), the firmware server of data/remote/ApiHelperImpl
 * (R.string.firmware_api_endpoint) and the diagnostics endpoint of utils/network/UploadMonitorInfo
 * (POST /safedome/dev/data.php, its own address; the test runs' HTTP proxy settings send it here).
 * One small HTTP server on localhost (port 18080 by default), its state in memory; tests start it and
 * prepare it through the public methods below.
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement backend.
 * <ul>
 * <li>Copilot REST surface under {@code /v4/} (see {@link CopilotBackend}); error bodies are
 * {@code {"errorCode": <HTTP status>, "reason": s, "message": s}}.</li>
 * <li>{@code GET /firmware/check?version=&pnpid=} and {@code GET /firmware/image/<pnpid>/<version>}
 * (see {@link FirmwareCatalogue}).</li>
 * <li>{@code POST /safedome/dev/data.php} (diagnostics): records the form fields of each post and
 * answers 200.</li>
 * </ul>
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;
    private final ExecutorService executor;
    private final CopilotBackend copilot;
    private final FirmwareCatalogue firmware = new FirmwareCatalogue();
    private final List<Map<String, String>> diagnostics = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(HttpServer server) {
        this.server = server;
        copilot = new CopilotBackend(getBaseUrl());
        AtomicInteger threads = new AtomicInteger();
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-server-" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /**
     * Starts a server on {@code localhost}.
     *
     * @param port the port, 0 for any free one (see {@link #getPort()})
     */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(HttpServer.create(new InetSocketAddress("localhost", port), 0));
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Runs the server until the process ends: {@code [port [firmware folder]]}, the port 18080 by default;
     * the folder holds one folder per PnP id with one image file per version (see
     * {@link FirmwareCatalogue#addAll(File)}).
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = start(port);
        if (args.length > 1) {
            backend.firmware.addAll(new File(args[1]));
        }
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend server listening on " + backend.getBaseUrl());
        new CountDownLatch(1).await();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** @return {@code http://localhost:<port>/} */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    // ---------------------------------------------------------------------------------------------
    // test hooks: Copilot

    /** Adds an email user (email not yet verified), as a sign-up would; returns its id. */
    public String addUser(String email, String password, String firstName, String lastName) {
        return copilot.addUser(email, password, firstName, lastName);
    }

    /** Once one id is registered, sign-up and login accept only registered application ids (403 auth.invalidAppId). */
    public void registerApplicationId(String applicationId) {
        copilot.registerApplicationId(applicationId);
    }

    /** Every access token given so far answers 401 auth.unauthorized from now on; refresh tokens stay valid. */
    public void expireAccessTokens() {
        copilot.expireAccessTokens();
    }

    /** Every refresh token given so far is refused from now on (401 auth.unauthorized). */
    public void revokeRefreshTokens() {
        copilot.revokeRefreshTokens();
    }

    public void markEmailVerified(String email) {
        copilot.markEmailVerified(email);
    }

    /** Seconds after a verification mail before the next one is sent (60 by default). */
    public void setVerificationMailIntervalSeconds(long seconds) {
        copilot.setVerificationMailIntervalSeconds(seconds);
    }

    public int getVerificationMailsSent(String email) {
        return copilot.getVerificationMailsSent(email);
    }

    public int getPasswordResetMailsSent(String email) {
        return copilot.getPasswordResetMailsSent(email);
    }

    /** True after the user refused consent ({@code POST /v4/auth/consentRefused}). */
    public boolean isMarkedForDeletion(String email) {
        return copilot.isMarkedForDeletion(email);
    }

    /** The user as {@code GET /v4/users/me} would answer it. */
    public JsonObject getUser(String email) {
        return copilot.getUser(email);
    }

    /** Adds a thing owned by the user with that email, or by another user (no login) when it is null. */
    public void addThing(String ownerEmail, String physicalId, String firmware, String model) {
        copilot.addThing(ownerEmail, physicalId, firmware, model);
    }

    /** The thing may not be associated (canAssociate: "thingNotAllowed"). */
    public void disallowPhysicalId(String physicalId) {
        copilot.disallowPhysicalId(physicalId);
    }

    public boolean isThingAssociated(String physicalId) {
        return copilot.isThingAssociated(physicalId);
    }

    public void setPrivacyPolicy(String url, String version) {
        copilot.setPrivacyPolicy(url, version);
    }

    /** The terms of use: a user's approval counts only for the version set here ("1" by default). */
    public void setTermsAndConditions(String url, String version) {
        copilot.setTermsAndConditions(url, version);
    }

    public void setFaq(String url, String version) {
        copilot.setFaq(url, version);
    }

    /** An older app version gets the status "newVersionRecommended". */
    public void setLatestAppVersion(String version) {
        copilot.setLatestAppVersion(version);
    }

    /** An older app version gets the status "notSupported". */
    public void setMinimumAppVersion(String version) {
        copilot.setMinimumAppVersion(version);
    }

    public void setStoreUrl(String url) {
        copilot.setStoreUrl(url);
    }

    /** The next request under /v4 answers 500 util.internalError. */
    public void failNextRequest() {
        copilot.failNextRequest();
    }

    // ---------------------------------------------------------------------------------------------
    // test hooks: firmware and diagnostics

    public void addFirmware(String pnpId, String version, byte[] image) {
        firmware.add(pnpId, version, image);
    }

    /** The decoded form fields of each {@code POST /safedome/dev/data.php}, oldest first. */
    public List<Map<String, String>> getDiagnosticsRecords() {
        synchronized (diagnostics) {
            return new ArrayList<>(diagnostics);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    /** One answer: status, content type and body (null: no body). */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonObject json) {
            return json == null ? new Reply(status, null, null)
                    : new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                reply = answer(exchange);
            } catch (RuntimeException e) {
                reply = Reply.text(500, String.valueOf(e));
            }
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        byte[] body = read(exchange.getRequestBody());
        // "/v4/users//settings" keeps its empty segment
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().replaceFirst("^/", "").replaceFirst("/$", "")
                .split("/", -1)) {
            // a path keeps '+' as it is
            path.add(decode(segment.replace("+", "%2B")));
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String area = path.isEmpty() ? "" : path.get(0);
        List<String> rest = path.subList(Math.min(1, path.size()), path.size());
        switch (area) {
            case "v4":
                return copilot.handle(method, rest, query, exchange.getRequestHeaders().getFirst("Authorization"), body);
            case "firmware":
                String host = exchange.getRequestHeaders().getFirst("Host");
                return firmware.handle(method, rest, query, host == null ? getBaseUrl() : "http://" + host + "/");
            case "safedome":
                if (!rest.equals(Arrays.asList("dev", "data.php"))) {
                    return Reply.text(404, "No such resource");
                }
                if (!method.equals("POST")) {
                    return Reply.text(405, "POST only");
                }
                diagnostics.add(Collections.unmodifiableMap(form(new String(body, StandardCharsets.UTF_8))));
                return Reply.text(200, "ok");
            default:
                return Reply.text(404, "No such resource");
        }
    }

    /** Decodes {@code a=1&b=2} (a query or a form-encoded body), in order. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    fields.put(decode(pair), "");
                } else {
                    fields.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
