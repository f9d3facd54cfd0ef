package com.lorraren.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorraren.app.models.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Base of the app's tests. Robolectric is the host: it builds IltbApplication from the manifest
 * for each test; this class does the rest of the host's part (it runs the services the app starts
 * and hands main-thread messages on) and runs the stub backend in its own process, one for all
 * tests, so a test that changes a user's state registers a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The build's output folder, where the stub backend's library and the screenshots go. */
    protected static final String BUILD_DIR = System.getProperty("buildDir", "target");

    private static Process backend;
    private static boolean warmedUp;

    /** Starts the stub backend once for all tests, unless one already runs. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null && !backendUp()) {
            File log = new File(BUILD_DIR, "stub-backend.log");
            backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-cp", BUILD_DIR + "/stub-lib/json.jar", "stubs/backend/StubBackend.java")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!backendUp()) {
                if (System.currentTimeMillis() > end || !backend.isAlive()) {
                    fail("stub backend did not start, see " + log);
                }
                Thread.sleep(100);
            }
        }
        if (!warmedUp) {
            // Volley gives an attempt 2.5 s; the JVM's first HTTPS connection (class loading, TLS)
            // can take longer on a busy machine, so one is made before the screens make theirs.
            post("https://www.sample-host.example/api/v1/sessions", "token=warm-up");
            warmedUp = true;
        }
    }

    private static boolean backendUp() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Static singletons outlive Robolectric's per-test application: drop them. */
    @Before
    public void dropSingletons() throws Exception {
        for (String name : new String[] {"com.lorraren.app.db.ILTBDbHelper", "com.facebook.Session"}) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs every service the app has started since the last call, as the host would. */
    protected void runServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            IntentService service = (IntentService) org.robolectric.Robolectric
                    .buildService(type.asSubclass(IntentService.class), intent).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs services and main-thread messages until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Signs a seeded user in through the backend's sessions route and stores them as the app does. */
    protected User signIn(String email, String password) throws Exception {
        JSONObject json = new JSONObject(post("https://www.sample-host.example/api/v1/sessions",
                "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")));
        User user = new User(RuntimeEnvironment.getApplication());
        user.updateAttributes(json);
        return user;
    }

    /** Registers a new user through the backend's users route and stores them as the app does. */
    protected User registerUser() throws Exception {
        String email = "test" + System.nanoTime() + "@example.org";
        JSONObject json = new JSONObject(post("https://www.sample-host.example/api/v1/users",
                "user%5Bfirst_name%5D=Tina&user%5Blast_name%5D=Test&user%5Bemail%5D=" + email
                        + "&user%5Bpassword%5D=geheim123"));
        User user = new User(RuntimeEnvironment.getApplication());
        user.updateAttributes(json);
        return user;
    }

    /** A form POST straight to the stub backend, for a test's own setup. */
    protected static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400
                ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    protected static List<String> shownTexts(View root, List<String> texts) {
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shownTexts(((ViewGroup) root).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Draws the activity's window into target/screenshots/NAME.png (needs native graphics). */
    protected static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(BUILD_DIR, "screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
