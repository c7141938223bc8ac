/*
 * Compresses and decompresses whole byte arrays in memory using the GZIP format from
 * java.util.zip. Both methods print the stack trace and return null when anything throws, such as
 * non-GZIP input to decompress, so callers must check for null.
 */
package com.ralretec.microcampus.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] compress(byte[] arr) {
        byte[] returnByte = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip;
            gzip = new GZIPOutputStream(out);
            gzip.write(arr);
            // finish writes the GZIP trailer; the bytes are taken only after close so that the
            // output is complete.
            gzip.finish();
            gzip.close();
            returnByte = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnByte;
    }

    public static byte[] decompress(byte[] arr) {
        byte[] returnByte = null;
        try {

            ByteArrayInputStream in;
            in = new ByteArrayInputStream(arr);
            GZIPInputStream gzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1 KB chunks until end of stream, copying only the number of bytes each read
            // actually returned.
            while ((offset = gzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, offset);
            }

            returnByte = out.toByteArray();
            out.flush();
            out.close();
            gzip.close();
            in.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnByte;
    }
}
