/*
 * Checks LSHttpHelper's two download paths, HttpGet* and OkHttpGet*, against a local HTTP server,
 * along with its dialogs and file helpers. Before each test the server binds a free loopback port,
 * and it stops after the test. /hello.txt answers 200 with two lines, and every other path answers
 * 404 with a short body. Failures are checked in two ways: by status, and by stopping the server
 * so the connection is refused.
 */
package com.lj.dssnz.iqiyi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LSHttpHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/hello.txt");
            // The 404 body is not empty, so an empty result for /none shows the helpers drop the
            // body of a failed status.
            byte[] body = (found ? "hello\nworld" : "gone").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getString() {
        // HttpGetString returns the lines joined without their line break, while OkHttpGetString
        // returns the body exactly as sent.
        assertEquals("helloworld", LSHttpHelper.HttpGetString(base + "/hello.txt"));
        assertEquals("hello\nworld", LSHttpHelper.OkHttpGetString(base + "/hello.txt"));
    }

    @Test
    public void getFile() throws Exception {
        // dl does not exist yet, so both file downloads must create the folder before writing into
        // it.
        String dir = tmp.getRoot() + "/dl";
        assertEquals(LSHttpHelper.LSHttpSuccess, LSHttpHelper.HttpGetFile(base + "/hello.txt", dir, "a.txt"));
        assertEquals(LSHttpHelper.LSHttpSuccess, LSHttpHelper.OkHttpGetFile(base + "/hello.txt", dir, "b.txt"));
        assertEquals("hello\nworld", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("hello\nworld", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedStatusOrConnectionGivesEmptyOrError() {
        String dir = tmp.getRoot().getPath();
        assertEquals("", LSHttpHelper.HttpGetString(base + "/none"));
        assertEquals("", LSHttpHelper.OkHttpGetString(base + "/none"));
        assertEquals(LSHttpHelper.LSHttpError, LSHttpHelper.HttpGetFile(base + "/none", dir, "a.txt"));
        assertEquals(LSHttpHelper.LSHttpError, LSHttpHelper.OkHttpGetFile(base + "/none", dir, "b.txt"));

        // Stopping the server turns the same calls into connection failures, which give the same
        // empty string and LSHttpError.
        server.stop(0);
        assertEquals("", LSHttpHelper.HttpGetString(base + "/hello.txt"));
        assertEquals("", LSHttpHelper.OkHttpGetString(base + "/hello.txt"));
        assertEquals(LSHttpHelper.LSHttpError, LSHttpHelper.HttpGetFile(base + "/hello.txt", dir, "a.txt"));
        assertEquals(LSHttpHelper.LSHttpError, LSHttpHelper.OkHttpGetFile(base + "/hello.txt", dir, "b.txt"));
    }

    @Test
    public void alertOkFinishesActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OK on the alert finishes the activity it was shown over.
        LSHttpHelper.ShowAlertDialog(activity, "No network");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No network", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replaceApkOkCallsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] replaced = {false};
        // OK on the replace dialog calls the listener's ReplaceApk and leaves the activity open.
        LSHttpHelper.ShowReplaceApkDialog(activity, "New version", () -> replaced[0] = true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replaced[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fileHelpers() throws Exception {
        String dir = tmp.getRoot() + "/files";
        // SaveInputStream creates the missing folder and writes the stream's bytes unchanged.
        assertTrue(LSHttpHelper.SaveInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3}), dir, "x.bin"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "x.bin").toPath()));

        File sub = LSHttpHelper.CreateDir(dir + "/sub");
        assertTrue(LSHttpHelper.CreateFile(sub + "/y.txt").isFile());
        assertTrue(new LSHttpHelper().DeleteFile(sub + "/y.txt"));
        // z.txt is left in sub, so DeleteFilesInDir has to remove a folder that still holds a
        // subfolder with a file; it returns true, and the folder is gone.
        LSHttpHelper.CreateFile(sub + "/z.txt");

        assertTrue(LSHttpHelper.DeleteFilesInDir(new File(dir)));
        assertFalse(new File(dir).exists());
    }
}
