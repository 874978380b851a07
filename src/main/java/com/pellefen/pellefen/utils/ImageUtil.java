/*
 * Downloads a URL's whole body into a byte array over HttpURLConnection and refuses any status but
 * 200.
 */
package com.pellefen.pellefen.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

    /**
     * 下载图片：the bytes at the address; throws when the address doesn't answer with them.
     */
    public static byte[] getImage(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // Connecting, and each wait for data, may each take up to 10 seconds before a timeout
        // exception.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until read returns -1 at end of stream; the output buffer
        // grows to the full size.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
