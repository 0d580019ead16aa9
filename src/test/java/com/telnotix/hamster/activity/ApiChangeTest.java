/*
 * Tests the screen that switches the app's API server, with both candidate hosts routed to this
 * machine through a local HTTPS CONNECT proxy. Class setup makes a key pair with keytool for both
 * host names and writes a trust store holding its certificate. It then starts a 404 web server and
 * the proxy's accept loop, and points the JVM's trust-store and https-proxy properties at them;
 * class teardown clears those properties again. Each test starts a fresh shop server, publishes
 * its port to the proxy threads, builds the proxy's TLS context once, signs in and opens
 * ChangeAPIPage through the Flutter channel. tunnel ends the client's TLS inside the proxy and
 * relays the plain bytes to a local port through two pump loops.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import server.ShopServer;

/**
 * Switching the API server (Flutter's ChangeAPIPage). The two servers the screen
 * probes, https://api-one.example and https://api-two.example, are made to reach this machine by
 * the run's settings, not by the code: the JVM's https proxy setting points at a local proxy that
 * answers api-one.example with the shop server stand-in behind a certificate the run trusts
 * (javax.net.ssl.trustStore), and refuses api-two.example, which is thereby unreachable, or
 * answers it with a web server that is not the shop's API (a wrong server). No
 * request leaves this machine. The class has a sandbox of its own (the extra instrumented
 * package name matches nothing), so the app's HTTP clients are built after the trust is set, and
 * runs on the JDK's own TLS (Conscrypt off).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.telnotix.apichangetest")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiChangeTest {
    /**
     * The URL the application must hold after server one is picked, and the api value handed to
     * the restarted Flutter screen.
     */
    private static final String API_ONE = "https://api-one.example/sites/storeapi/";
    /**
     * Static so it lives across all tests; closing it in forgetTheServerNames ends the accept
     * loop.
     */
    private static ServerSocket proxy;
    /**
     * Built on first use in setUp, then reused by every proxied connection.
     */
    private static SSLContext tls;
    /**
     * Written by setUp on the test thread and read by proxy threads, hence volatile; it changes
     * with each test's new server.
     */
    private static volatile int shopPort;
    /** When set, api-two.example is a wrong server (not the shop API) instead of unreachable. */
    private static volatile boolean apiTwoIsWrong;
    /**
     * Answers every path with a 404 HTML page, so it is reachable but not the shop API.
     */
    private static com.sun.net.httpserver.HttpServer wrongServer;
    /**
     * Read twice: once for the trust store in class setup, then again for the proxy's key
     * managers.
     */
    private static File keys;

    private final Device device = new Device();
    private ShopServer server;

    @BeforeClass
    public static void pointTheServerNamesHere() throws Exception {
        File dir = Files.createTempDirectory("apichange").toFile();
        keys = new File(dir, "api.p12");
        // The certificate names api-one.example and carries both hosts as alternative names, so
        // one key serves either tunnel. -validity 2 keeps it valid for two days.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=api-one.example", "-ext", "SAN=dns:api-one.example,dns:api-two.example",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        // Output is drained before waitFor so a full pipe cannot block keytool; stderr is merged
        // into it.
        keytool.getInputStream().readAllBytes();
        // A nonzero exit means no key was made, and the rest of the setup cannot work.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        // The trust store holds only the certificate, not the private key.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("api", keyStore.getCertificate("api"));
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }

        // Port 0 picks a free loopback port, and a backlog of 0 takes the system default.
        wrongServer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        wrongServer.createContext("/", exchange -> {
            byte[] page = "<html><body>Not Found</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        wrongServer.start();
        // Port 0 gives a free port, with a backlog of 50, bound to loopback only.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted client gets its own daemon thread. accept throws once the socket is
        // closed, which ends this loop.
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    Thread connection = new Thread(() -> tunnel(client));
                    connection.setDaemon(true);
                    connection.start();
                } catch (Exception closed) {
                    return;
                }
            }
        });
        // Daemon threads do not keep the JVM alive after the tests.
        accept.setDaemon(true);
        accept.start();
        // These are set only after the proxy is listening, so any client created from here on
        // finds a working proxy.
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    @AfterClass
    public static void forgetTheServerNames() throws Exception {
        // Cleared so later test classes in the same JVM do not go through a closed proxy or trust
        // only this certificate.
        for (String key : new String[]{"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                "javax.net.ssl.trustStoreType", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        // Closing makes the blocked accept throw, which stops the accept thread.
        proxy.close();
        wrongServer.stop(0);
    }

    /** One proxied connection: api-one.example is the shop server behind TLS; other hosts are refused. */
    private static void tunnel(Socket client) {
        // The request head is read one byte at a time up to the blank line, so no byte of the
        // client's TLS handshake that follows is taken off the stream.
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                // If the stream ends before a full head arrives, the client is dropped.
                if (b < 0) {
                    client.close();
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = client.getOutputStream();
            int target;
            // Only an exact CONNECT to port 443 of the named host matches; the trailing space
            // keeps a longer host name from matching.
            if (head.toString().startsWith("CONNECT api-one.example:443 ")) {
                target = shopPort;
            } else if (apiTwoIsWrong && head.toString().startsWith("CONNECT api-two.example:443 ")) {
                target = wrongServer.getAddress().getPort();
            } else {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
                client.close();
                return;
            }
            // After the 200, the client starts TLS on the same socket.
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            out.flush();
            // The existing client socket is wrapped as the TLS server side. autoClose is true, so
            // closing the TLS socket also closes the client.
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, 443, true);
            secure.setUseClientMode(false);
            // A plain TCP connection to the chosen local port carries the decrypted bytes.
            Socket shop = new Socket(InetAddress.getLoopbackAddress(), target);
            // One direction runs on a new thread and the other on this thread, so tunnel returns
            // only when the connection ends.
            Thread up = new Thread(() -> pump(secure, shop));
            up.setDaemon(true);
            up.start();
            pump(shop, secure);
        } catch (Exception e) {
            try {
                client.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    /**
     * Copies until read returns -1, then closes both sockets. That makes the pump running the
     * other way fail its read and stop too.
     */
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (Exception closed) {
            // the other side went away
        } finally {
            try {
                from.close();
                to.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        // Each test has its own server, so the proxy must learn the new port before any request.
        server = device.startServer();
        shopPort = server.port();
        // Reset so server two is unreachable unless a test sets the flag.
        apiTwoIsWrong = false;
        // Built once, on the first setUp.
        if (tls == null) {
            // Built here, with the JDK's own TLS in place (@ConscryptMode OFF), for the proxy's side.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, "changeit".toCharArray());
            }
            // The key manager opens the key store with the same password. No trust managers are
            // given because the proxy does not check clients.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        // Marks the privacy terms as agreed in the setting preferences before StartActivity
        // launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        // Opens the page by name through the plugin channel, with no arguments.
        device.flutter("com.telnotix.shopkeeper/plugin", "ChangeAPIPage", null);
        assertTrue(device.top() instanceof TelnoTixApiChangeActivity);
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.settle();
        }
        device.stopServer();
    }

    /** The status shown on the row of the named server. */
    private String status(String name) {
        // The status text sits in the same parent as the label carrying the server's name.
        View row = (View) device.find(name).getParent();
        return ((TextView) row.findViewById(com.telnotix.b2b2c.shopkeeper.R.id.tv_change_status)).getText().toString();
    }

    private boolean ticked(String name) {
        // The tick icon is one level further up than the status, in the label's grandparent.
        View row = (View) device.find(name).getParent().getParent();
        return row.findViewById(com.telnotix.b2b2c.shopkeeper.R.id.iv_change_selected).getVisibility() == View.VISIBLE;
    }

    /** Whether the local server still accepts the given session. */
    private boolean accepted(String sid) throws Exception {
        // Posts the session as token to the user-info endpoint of the local server; true only when
        // succeed is 1.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "v2/store/user/userinfo").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("token", sid).toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).getJSONObject("status").getInt("succeed") == 1;
        }
    }

    @Test
    public void aReachableServerIsPickedTheSessionEndsAndTheAppRestartsThere() throws Exception {
        // Server one tunnels to the shop server; server two gets the proxy's 502.
        assertEquals("Available", status("Server one"));
        assertEquals("Unreachable", status("Server two"));
        // The session is read before switching, so the test can check afterwards that it was
        // ended.
        String sid = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("sid", "");

        device.tap("Server one");
        assertTrue(ticked("Server one"));
        // Applying the pick stores the new URL, signs out and restarts the app.
        device.tap("btn_change");

        assertEquals(API_ONE, ((TelnoTixApplication) RuntimeEnvironment.getApplication()).getApiUrl());
        assertTrue("the old session was signed out", !accepted(sid));
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("login", device.route());
        assertEquals(API_ONE, new JSONObject(device.top().getIntent().getStringExtra("route")).getString("api"));

        // Signed in again, the app works against the new server.
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel");
        device.flutter("com.telnotix.shopkeeper/plugin", "MerchantSettingPage", null);
        assertEquals("Hamster Tea House", ((TextView) device.find("tv_name")).getText().toString());
        device.flutter("com.telnotix.shopkeeper/plugin", "Setting", null);
        assertEquals("Server one", ((TextView) device.find("tv_current_api")).getText().toString());
    }

    @Test
    public void aWrongServerShowsFailedAndCannotBePicked() throws Exception {
        // Closing the page and opening it again makes it probe the servers again with the flag now
        // set.
        device.back();
        apiTwoIsWrong = true;
        device.flutter("com.telnotix.shopkeeper/plugin", "ChangeAPIPage", null);
        // The 404 server shows the same status label as a refused one.
        assertEquals("Unreachable", status("Server two"));
        String sid = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("sid", "");
        device.tap("Server two");
        // A server that failed its probe does not take the tick.
        assertTrue(!ticked("Server two"));
        device.tap("btn_change");
        assertTrue("the screen just closes", !(device.top() instanceof TelnoTixApiChangeActivity));
        // The API URL keeps the local server's base URL, and the session stays valid.
        assertEquals(server.baseUrl(), ((TelnoTixApplication) RuntimeEnvironment.getApplication()).getApiUrl());
        assertTrue(accepted(sid));
    }
}
