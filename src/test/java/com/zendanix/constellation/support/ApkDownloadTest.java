package com.zendanix.constellation.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private static final String URL = "http://api.versions.example/download/constellation.apk";

    private static List<Integer> download(Context context) {
        List<Integer> codes = new ArrayList<>();
        new ApkDownload(context, URL, 2, info -> codes.add(info.getCode())).run();
        return codes;
    }

    @Test
    public void partialFileIsReplacedByTheWholeServedApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] served = Files.readAllBytes(Paths.get(System.getProperty("backend.apk")));
        Path file = Paths.get(DownloadConfig.getApkNameFilePath(context, URL));
        Files.write(file, Arrays.copyOf(served, served.length / 3));

        List<Integer> codes = download(context);

        assertArrayEquals(served, Files.readAllBytes(file));
        assertEquals(codes.toString(), Integer.valueOf(1), codes.get(codes.size() - 1));
        assertTrue(codes.toString(), !codes.contains(3));
    }

    @Test
    public void missingServedFileReportsAnError() {
        String apk = System.getProperty("backend.apk");
        System.setProperty("backend.apk", apk + ".missing");
        List<Integer> codes;
        try {
            codes = download(RuntimeEnvironment.getApplication());
        } finally {
            System.setProperty("backend.apk", apk);
        }
        assertEquals(codes.toString(), Integer.valueOf(3), codes.get(codes.size() - 1));
        assertTrue(codes.toString(), !codes.contains(1));
    }
}
