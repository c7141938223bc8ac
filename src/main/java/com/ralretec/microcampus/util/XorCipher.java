/*
 * XORs bytes with a key's bytes repeated cyclically, for byte arrays, streams and strings. Because
 * XOR undoes itself, running the same key over the output again restores the input.
 */
package com.ralretec.microcampus.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorCipher {

    /**
     * 用密钥循环与数据逐字节异或运算。
     *
     * @param datas
     * @param xor
     * @return
     */
    public static byte[] xorBytes(byte[] datas, String xor) {
        // 对数据进行一次简单的异或混淆
        int num = 0;
        byte[] array = xor.getBytes();

        for (int i = 0; i < datas.length; i++) {
            // Changes the caller's array in place; with key "ab", byte 0 uses 'a', byte 1 uses
            // 'b', and byte 2 uses 'a' again.
            datas[i] ^= array[num];
            num++;

            num %= xor.length();
        }
        return datas;
    }

    public static byte[] xorStream(InputStream is,
                                   String xor) {
        // 建立一个字节输出流准备接收读取到的数据
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建一个缓冲区
        byte[] buffer = new byte[10];
        // 每次读取到的数据的长度
        int len = 0;

        byte[] resultBytes = null;

        byte[] array = xor.getBytes();

        try {
            int index = 0;

            while ((len = is.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    buffer[i] ^= array[index];
                    // The key position carries across reads, so the cycle continues unbroken
                    // between 10-byte buffers: with a 3-byte key, byte 10 uses key byte 1.
                    index++;

                    index %= array.length;
                }

                // 往baos中写数据
                baos.write(buffer, 0, len);
            }

            // 输出的数据
            baos.flush();
            resultBytes = baos.toByteArray();

            // 关闭这两个流
            baos.close();
            // The input stream is closed only on success; on IOException the method prints the
            // trace and returns null.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    public static String xorString(String str, String xor) {
        // 对数据进行一次简单的异或混淆
        int num = 0;
        byte[] array = xor.getBytes();

        // Both this conversion and the final new String use the platform default charset.
        byte[] datas = str.getBytes();

        for (int i = 0; i < datas.length; i++) {
            datas[i] ^= array[num];
            num++;

            num %= xor.length();
        }

        return new String(datas);
    }
}
