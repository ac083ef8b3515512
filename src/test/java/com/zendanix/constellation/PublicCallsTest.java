/*
 * Tests two entry points that run without a screen of their own. AppUpdateManager.startTask
 * downloads an APK and then starts an install intent. UserActivity.doBitmapPost sends form fields
 * and bitmaps as one multipart body, here to a local HttpServer. The server handler runs on its
 * own thread and stores the request's Content-Type and body in AtomicReferences. The test reads
 * them after the call returns and checks the order of the parts, the JPEG bytes, the closing
 * boundary and the callback's answer.
 */
package com.zendanix.constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.zendanix.constellation.support.AppUpdateManager;
import com.zendanix.constellation.support.DownloadConfig;
import com.zendanix.constellation.ui.activity.UserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The calls other code makes with no screen of their own. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void updateDownloadsTheApkThenAsksToInstallIt() throws Exception {
        // The cast assumes the Robolectric application object is a MyApplication; any other class
        // throws ClassCastException here.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The update info comes from the versions endpoint; its data object supplies the
        // DOWNLOAD_URL and VERSION_CODE used below.
        JSONObject version = AccountTest.call("http://api.versions.example/common/Index/version_update")
                .getJSONObject("data");
        String url = version.getString("DOWNLOAD_URL");
        File apk = new File(DownloadConfig.getApkNameFilePath(app, url));
        // The target file is deleted first, so the byte comparison at the end checks a fresh
        // download and not a file left by an earlier run; delete just returns false when there is
        // no file.
        apk.delete();

        AppUpdateManager.getInstance(app).startTask(url, version.getInt("VERSION_CODE"));
        // The download finishes off the main thread, so Wait.until idles the main looper every 25
        // ms, up to 400 times. peek leaves the intent in place for getNextStartedActivity to take.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());
        // The downloaded bytes must match the file named by the backend.apk system property
        // exactly.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("backend.apk")).toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void bitmapPostSendsOneMultipartBody() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<String> type = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/upload", ex -> {
            type.set(ex.getRequestHeaders().getFirst("Content-Type"));
            body.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            // LinkedHashMap keeps insertion order, which the expected body relies on:
            // login_account comes before app_id.
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("login_account", "star01");
            fields.put("app_id", 3);
            Map<String, Bitmap> files = new LinkedHashMap<>();
            Bitmap avatar = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            avatar.eraseColor(Color.MAGENTA);
            files.put("icon", avatar);
            AtomicReference<String> answer = new AtomicReference<>();
            // The answer is asserted right after this returns, so the callback must already have
            // run.
            UserActivity.doBitmapPost("http://127.0.0.1:" + server.getAddress().getPort() + "/upload",
                    fields, files, answer::set);

            assertEquals("{\"code\":0}", answer.get());
            String boundary = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW";
            assertEquals("multipart/form-data; boundary=" + boundary, type.get());
            String b = body.get();
            String imageHead = "--" + boundary + "\r\nContent-Disposition: form-data;name=\"icon\";filename=\"";
            assertTrue(b.startsWith(imageHead));
            // The JPEG start marker must follow the part headers. Its index must lie beyond
            // imageHead, so the filename between them is not empty.
            int jpeg = b.indexOf(".jpg\"\r\nContent-Type: image/jpg\r\n\r\n\u00ff\u00d8\u00ff");
            assertTrue(jpeg > imageHead.length());
            int text = b.indexOf("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"login_account\""
                    + "\r\n\r\nstar01\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"app_id\"\r\n\r\n3\r\n");
            assertTrue(text > jpeg);
            assertTrue(b.substring(jpeg, text).contains("\u00ff\u00d9")); // JPEG end marker before the text parts
            assertTrue(b.endsWith("3\r\n--" + boundary + "--\r\n"));
            // The bitmaps that were sent are expected to be recycled by the call.
            assertTrue(avatar.isRecycled());

            // Resetting to "none" makes the null assertion below prove that the callback was
            // invoked with null, not merely left untouched.
            answer.set("none");
            // No context is registered for /nowhere, so the server answers 404. The files map is
            // null, so only text parts are sent.
            UserActivity.doBitmapPost("http://127.0.0.1:" + server.getAddress().getPort() + "/nowhere",
                    fields, null, answer::set);
            assertEquals(null, answer.get()); // not 200
        } finally {
            server.stop(0);
        }
    }
}
