/*
 * Packs byte payloads by zlib-compressing at level 9, swapping two edge bytes and Base64-encoding
 * the result, and unpacks them by reversing those steps. compressToBase64 and decompressToString
 * form the matching pair. Stream errors are printed and turn into a null result.
 */
package cn.net.dratelix.pdu;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ZlibUtils {
    public static byte[] compress(byte[] data) {
        byte[] output = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ZOutputStream deflaterOut = new ZOutputStream(byteOut, 9);
            DataOutputStream out = new DataOutputStream(deflaterOut);
            out.write(data);
            out.flush();
            // Closing the ZOutputStream finishes the deflate stream, so reading byteOut before the
            // close would give incomplete data.
            deflaterOut.close();
            output = byteOut.toByteArray();
            byteOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            ZInputStream deflaterIn = new ZInputStream(byteIn);
            DataInputStream in = new DataInputStream(deflaterIn);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int length = -1;
            // Reads through the inflater in 1024-byte chunks until read returns -1 at the end of
            // the stream.
            while ((length = in.read(buf)) != -1) {
                byteOut.write(buf, 0, length);
            }
            output = byteOut.toByteArray();
            byteOut.close();
            in.close();
            deflaterIn.close();
            byteIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String decompressToString(byte[] source) {
        if (source == null || source.length == 0) {
            return null;
        }
        try {
            // If Base64 decoding throws, the raw input bytes are used as they are.
            source = Base64Utils.decodeBase64Bytes(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The swap is its own inverse, so it undoes the swap applied in compressToBase64 before
        // inflating.
        byte[] data = decompress(Base64Utils.swapEdgeBytes(source));
        // Bytes are turned into text with the platform default charset.
        return (data == null || data.length == 0) ? null : new String(data);
    }

    public static String compressToBase64(byte[] source) {
        if (source == null || source.length == 0) {
            return null;
        }
        byte[] target = compress(source);
        if (target == null || target.length == 0) {
            return null;
        }
        return Base64Utils.encodeToBase64(Base64Utils.swapEdgeBytes(target));
    }
}
