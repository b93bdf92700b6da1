/*
 * Reads a stream to its end in 1 KB chunks, closes it, and decodes all bytes with the platform
 * default charset.
 */
package cn.net.dratelix.pdu.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

  public static String readAll(InputStream is) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int len = 0;
    byte[] buffer = new byte[1024];
    while ((len = is.read(buffer)) != -1) {
      baos.write(buffer, 0, len);
    }
    // The stream is closed here after a full read, so the caller must not read it again.
    is.close();
    String result = new String(baos.toByteArray());
    return result;
  }
}
