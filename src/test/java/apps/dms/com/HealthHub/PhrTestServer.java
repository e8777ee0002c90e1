package apps.dms.com.HealthHub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import apps.dms.com.HealthHub.view.AppController;
import phr.PhrServer;

/**
 * The PHR server stand-in (stubs/phr-server) for tests: ONE server per test JVM on 127.0.0.1, on a free port
 * chosen at its first start and kept for the JVM. Every test that talks to the server goes through this class:
 * <ul>
 * <li>{@link #online(Context)}: starts the server if needed and stores the online mode as the app reads it
 * ("settingPref" KEY_Mode=false; "setting" ip = the base URL, also in AppController.domain); returns the base URL,
 * http://127.0.0.1:PORT/CMIS/PHRApi/api/. Call it before the first activity starts.</li>
 * <li>{@link #server()}: the running server, e.g. server().loadTransactions(file) for the e-services.</li>
 * <li>{@link #stop()} / {@link #start()}: the server-down cases; start() listens anew on the same port and
 * keeps what the server was sent (call it in a finally).</li>
 * <li>{@link #post(String, String)}: sends a JSON body to a path under the base URL (e.g. "Patient/Register"),
 * to put data on the server the way the app would; returns the answer's text.</li>
 * <li>{@link #waitUntil(Callable)}: runs the main looper (where Retrofit and Volley post their answers) until
 * the condition holds, up to 10 s.</li>
 * </ul>
 */
public final class PhrTestServer {
    private static PhrServer server;
    private static boolean running;

    private PhrTestServer() {
    }

    public static synchronized PhrServer server() throws IOException {
        if (server == null) {
            server = new PhrServer(0);
        }
        if (!running) {
            server.start();
            running = true;
        }
        return server;
    }

    public static String start() throws IOException {
        return server().baseUrl();
    }

    public static synchronized void stop() throws IOException {
        server().stop();
        running = false;
    }

    public static String online(Context context) throws IOException {
        String url = server().baseUrl();
        context.getSharedPreferences("settingPref", 0).edit().putBoolean("KEY_Mode", false).commit();
        context.getSharedPreferences("setting", 0).edit().putString("ip", url).commit();
        AppController.setDomain(url);
        return url;
    }

    public static String post(String path, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return new String(answer.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for the server's answer");
    }
}
