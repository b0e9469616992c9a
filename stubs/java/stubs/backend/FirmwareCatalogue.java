/*
 * Part of the stand-in backend server (see BackendServer): the firmware server of the app's
 * ApiHelperImpl (R.string.firmware_api_endpoint), a catalogue of firmware images per PnP id.
 */
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * {@code GET /firmware/check?version=<current>&pnpid=<pnpid>} answers
 * {@code {"uri": s, "current": b, "newVersion": s}}: the newest image of that PnP id, and whether the
 * given version is already that new; {@code GET /firmware/image/<pnpid>/<version>} answers the image bytes.
 * Whatever Basic auth header comes is taken.
 */
final class FirmwareCatalogue {

    private final Map<String, TreeMap<String, byte[]>> images = new HashMap<>();

    synchronized void add(String pnpId, String version, byte[] image) {
        TreeMap<String, byte[]> versions = images.get(pnpId);
        if (versions == null) {
            versions = new TreeMap<>(Versions.ORDER);
            images.put(pnpId, versions);
        }
        versions.put(version, image.clone());
    }

    /**
     * Adds every file of {@code <folder>/<pnpid>/}: the file name less an extension such as ".iso" is
     * the version ("1.36.93.iso" and "1.36.93" are both version 1.36.93).
     */
    void addAll(File folder) throws IOException {
        File[] pnpIds = folder.listFiles(File::isDirectory);
        if (pnpIds == null) {
            throw new IOException("Not a folder: " + folder);
        }
        for (File pnpId : pnpIds) {
            File[] files = pnpId.listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                String version = file.getName().replaceFirst("\\.[A-Za-z][A-Za-z0-9]*$", "");
                add(pnpId.getName(), version, Files.readAllBytes(file.toPath()));
            }
        }
    }

    /** @param path the decoded path segments after "firmware" */
    synchronized BackendServer.Reply handle(String method, java.util.List<String> path, Map<String, String> query,
                                            String baseUrl) {
        if (!method.equals("GET")) {
            return BackendServer.Reply.text(405, method + " is not served here");
        }
        if (path.size() == 1 && path.get(0).equals("check")) {
            String version = query.get("version");
            String pnpId = query.get("pnpid");
            if (version == null || version.isEmpty() || pnpId == null || pnpId.isEmpty()) {
                return BackendServer.Reply.text(400, "version and pnpid are required");
            }
            TreeMap<String, byte[]> versions = images.get(pnpId);
            JsonObject json = new JsonObject();
            if (versions == null || versions.isEmpty() || Versions.compare(version, versions.lastKey()) >= 0) {
                json.addProperty("uri", "");
                json.addProperty("current", true);
                json.addProperty("newVersion", version);
            } else {
                String latest = versions.lastKey();
                json.addProperty("uri", baseUrl + "firmware/image/" + encode(pnpId) + "/" + encode(latest));
                json.addProperty("current", false);
                json.addProperty("newVersion", latest);
            }
            return BackendServer.Reply.json(200, json);
        }
        if (path.size() == 3 && path.get(0).equals("image")) {
            TreeMap<String, byte[]> versions = images.get(path.get(1));
            byte[] image = versions == null ? null : versions.get(path.get(2));
            if (image == null) {
                return BackendServer.Reply.text(404, "No firmware " + path.get(2) + " for " + path.get(1));
            }
            return new BackendServer.Reply(200, "application/octet-stream", image.clone());
        }
        return BackendServer.Reply.text(404, "No such resource");
    }

    private static String encode(String segment) {
        try {
            return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
