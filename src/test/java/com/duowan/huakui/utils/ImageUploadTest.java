package com.duowan.huakui.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.duowan.huakui.TestUtil;
import com.duowan.huakui.entity.ImageUploadResult;
import com.funbox.lang.utils.TaskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** An uploaded image is served back, as it is and as the sized variant the screens ask for. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void anUploadedImageIsServedBack() throws Exception {
        TestUtil.loginNewUser("上传", 1);
        byte[] bytes = "not really a png".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        final ImageUploadResult[] result = new ImageUploadResult[1];
        ImageUploadUtils.createUploadTask(file).upload(new TaskUtils.Callback<ImageUploadResult>() {
            @Override
            public void onResult(ImageUploadResult r) {
                result[0] = r;
            }
        });
        TestUtil.waitFor(() -> result[0] != null);

        assertTrue(result[0].res);
        assertArrayEquals(bytes, read(result[0].getUrl()));
        assertArrayEquals(bytes, read(result[0].get120Url()));
    }
}
