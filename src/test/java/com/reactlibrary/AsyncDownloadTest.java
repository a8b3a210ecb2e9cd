/*
 * Robolectric tests that run an AsyncDownload from a file URI into a temporary file, then check
 * both the bytes written and which listener callback fired. Each test drives the download to
 * completion and drains the main looper before asserting on the file and on the recorded
 * callbacks.
 */
package com.reactlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncDownloadTest {

    /**
     * Callback names are appended in order, so an exact single-word match proves exactly one
     * callback ran.
     */
    private final StringBuilder heard = new StringBuilder();

    private final AsyncTaskCompleted listener = new AsyncTaskCompleted() {
        public void downloadTaskCompleted() { heard.append("completed "); }
        public void downloadTaskFailed(IOException exception) { heard.append("failed "); }
    };

    private void download(String resource, File file) throws Exception {
        // get() blocks until the background work finishes; idling the main looper then runs any
        // callbacks posted there before assertions read heard.
        new AsyncDownload(resource, file, listener).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheWholeResource() throws Exception {
        // 16484 bytes: two full 8192-byte spans plus 100, so a partial final piece must also
        // arrive intact.
        byte[] data = new byte[8192 * 2 + 100];
        // A fixed seed makes the payload identical on every run.
        new Random(1).nextBytes(data);
        File source = File.createTempFile("source", null);
        Files.write(source.toPath(), data);
        File file = File.createTempFile("file", null);

        download(source.toURI().toString(), file);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertEquals("completed ", heard.toString());
    }

    @Test
    public void missingResourceFailsAndKeepsTheOldFile() throws Exception {
        File file = File.createTempFile("file", null);
        Files.write(file.toPath(), "old".getBytes());

        // Points at a sibling path that was never created; the failure must leave the existing
        // "old" contents untouched.
        download(new File(file + ".missing").toURI().toString(), file);
        assertEquals("old", new String(Files.readAllBytes(file.toPath())));
        assertEquals("failed ", heard.toString());
    }
}
