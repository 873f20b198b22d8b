/*
 * Checks how the checksum loaders pick and fetch the package checksum files, against an HTTP
 * server running in the test process on loopback. The server counts requests in a shared
 * AtomicInteger, which the tests read to prove that fetched checksums are reused and that no
 * request is made offline. The connectivity shadow reports a connected Wi-Fi network so fetches
 * are attempted at all.
 */
package com.elrero.client.android.nfcprovisioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrero.client.android.common.NetworkUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The checksum files of the selected app, fetched from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksumLoaderTest extends TestSupport {
    private static final String CHECKSUM = "android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_CHECKSUM";

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which app() reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("checksum of " + path).getBytes(StandardCharsets.UTF_8);
            // Any path containing "missing" gets 404 so the failure test can point a checksum
            // location at it; other paths echo their own path, which lets assertions tell the
            // SHA-1 file from the SHA-256 one.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds app info whose two checksum locations point at this server; the name and signature
     * fields are fixed so their appearance in the loader output can be asserted.
     */
    private DeviceAdminAppInfo app(String sha1Path, String sha256Path) {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        return new DeviceAdminAppInfo("com.elrero", base + "/c.apk", base + sha1Path, base + sha256Path,
                null, null, "signature", "Core Client", null);
    }

    @Test
    public void packageChecksumLoaderTakesSha1ForNfcAndFetchesOnce() {
        DeviceAdminAppInfo info = app("/c.apk.sha1", "/c.apk.sha256");
        Map<String, String> nfc = new PackageChecksumLoader(app, 0, info).loadInBackground();
        assertEquals("checksum of /c.apk.sha1", nfc.get(CHECKSUM));
        assertEquals("com.elrero", nfc.get("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME"));
        assertEquals("signature", nfc.get("android.app.extra.PROVISIONING_DEVICE_ADMIN_SIGNATURE_CHECKSUM"));
        // Two requests after the method-0 load show both checksum files were fetched, although
        // that method's output uses only the SHA-1 one.
        assertEquals(2, requests.get());

        Map<String, String> qr = new PackageChecksumLoader(app, 1, info).loadInBackground();
        assertEquals("checksum of /c.apk.sha256", qr.get(CHECKSUM));
        // The count stays at 2 for the method-1 load on the same info, so the second loader reuses
        // what the first fetched instead of going to the server.
        assertEquals(2, requests.get());
    }

    @Test
    public void provisioningValuesLoaderFetchesTheChecksumOfTheMethod() {
        DeviceAdminAppInfo info = app("/c.apk.sha1", "/c.apk.sha256");
        Map<String, String> values = new ProvisioningValuesLoader(app, 1, info,
                new SharedPreferencesApi()).loadInBackground();
        assertEquals("checksum of /c.apk.sha256", values.get(CHECKSUM));
        // The SHA-1 result is also left on the info object after a method-1 load.
        assertEquals("checksum of /c.apk.sha1", info.getPackageSha1Checksum());
    }

    @Test
    public void failedFetchesGiveNoChecksum() {
        DeviceAdminAppInfo info = app("/missing.sha1", "/c.apk.sha256");
        assertNull(new PackageChecksumLoader(app, 0, info).loadInBackground().get(CHECKSUM));
        assertNull(NetworkUtils.getDataFromUrl(app, "not a url"));

        // After noNetwork the fetch returns null and the request counter is unchanged, showing the
        // call gives up before reaching the server.
        noNetwork();
        int before = requests.get();
        assertNull(NetworkUtils.getDataFromUrl(app, info.getPackageSha256ChecksumLocation()));
        assertEquals(before, requests.get());
    }
}
