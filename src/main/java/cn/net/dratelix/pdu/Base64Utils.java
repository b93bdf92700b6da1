/*
 * Wraps Android Base64 with NO_WRAP, so encoded text never contains line breaks, and adds a byte
 * swap that is applied around compressed payloads.
 */
package cn.net.dratelix.pdu;

import android.util.Base64;

public final class Base64Utils {
    public static String encodeToBase64(byte[] content) {
        return Base64.encodeToString(content, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String content) {
        return Base64.decode(content, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64Bytes(byte[] source) {
        return Base64.decode(source, Base64.NO_WRAP);
    }

    // Returns a copy with the first byte and the second-to-last byte swapped
    public static byte[] swapEdgeBytes(byte[] source) {
        byte[] bytes = new byte[source.length];
        System.arraycopy(source, 0, bytes, 0, source.length);
        // The source must hold at least two bytes. For example, [a,b,c,d] becomes [c,b,a,d], and
        // applying the swap twice gives back the input.
        bytes[0] = source[source.length - 2];
        bytes[bytes.length - 2] = source[0];
        return bytes;
    }
}
