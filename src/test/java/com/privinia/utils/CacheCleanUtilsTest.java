/*
 * Checks that getCacheSize counts the external cache directory once. The internal cache and files
 * directories are measured first, then a file fills exactly the gap to 1 MiB, so the total formats
 * as "1.00MB".
 */
package com.privinia.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanUtilsTest {

    @Test
    public void externalCacheIsCountedOnce() throws Exception {
        // External storage is marked mounted, because the external cache directory is tied to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        long before = CacheCleanUtils.getFileSize(app.getCacheDir()) + CacheCleanUtils.getFileSize(app.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalCacheDir(), "page.cache"))) {
            // For example, when before is 0 this writes 1 048 576 bytes; before must stay under 1
            // MiB for the size to be positive.
            out.write(new byte[(int) (1024 * 1024 - before)]);
        }
        assertEquals("1.00MB", CacheCleanUtils.getCacheSize(app));
    }
}
