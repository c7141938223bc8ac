/*
 * Converts between bytes and standard Base64 text using the A-Z, a-z, 0-9, '+', '/' alphabet with
 * '=' padding. A static initializer builds a 64-entry encode table and a 128-entry reverse table
 * once, and every call shares them. The String helpers convert through the platform default
 * charset and delegate to encodeBytes and decodeChars, which do the bit packing.
 */
package com.ralretec.microcampus.util;

public class Base64Codec {

    /**
     * Base 64 编码的字符映射表
     */
    private static char[] ENCODE_TABLE;

    /**
     * Base 64 解码的数据映射表
     */
    private static byte[] DECODE_TABLE;

    static {
        // 生成Encode映射表
        int i = 0;
        // The fill order fixes each character's 6-bit value: 'A' is 0, 'a' is 26, '0' is 52, '+'
        // is 62 and '/' is 63.
        ENCODE_TABLE = new char[64];
        // 生成A-Z
        for (char c = 'A'; c <= 'Z'; ++c) {
            ENCODE_TABLE[i++] = c;
        }
        // 生成a-z'
        for (char c = 'a'; c <= 'z'; ++c) {
            ENCODE_TABLE[i++] = c;
        }
        // 生成0-9
        for (char c = '0'; c <= '9'; ++c) {
            ENCODE_TABLE[i++] = c;
        }
        // 生成+/
        ENCODE_TABLE[i++] = '+';
        ENCODE_TABLE[i++] = '/';

        // 生成Decode映射表
        DECODE_TABLE = new byte[128];
        // Every ASCII code starts as -1, so decodeChars rejects any character outside the
        // alphabet, including an '=' that appears before the trailing padding.
        for (int h = 0; h < DECODE_TABLE.length; h++) {
            DECODE_TABLE[h] = -1;
        }
        for (int j = 0; j < 64; j++) {
            DECODE_TABLE[ENCODE_TABLE[j]] = (byte) j;
        }
    }

    /**
     * 将字符串用默认字符集转码为字节数组,并使用base64编码成字符串
     *
     * @param source 源字符串
     * @see #encode(byte[])
     */
    public static String encodeToString(String source) {
        // getBytes uses the platform default charset, so the same text can encode to different
        // output on devices with different defaults.
        return new String(encode(source.getBytes()));
    }

    /**
     * 将字节数组使用base64编码成字符串
     *
     * @param source 源字节数组
     * @see #encodeBytes(byte[], int)
     */
    public static char[] encode(byte[] source) {
        return encodeBytes(source, source.length);
    }

    /**
     * Only the first len bytes of source are encoded, so len must not exceed source.length; the
     * output length is always a multiple of 4.
     */
    public static char[] encodeBytes(byte[] source, int len) {
        // nout counts the characters that carry data, and positions at or past it become '='.
        // Example: len 2 ("Ma") gives nout 3 and an output of 4, traced as 'T', 'W', 'E', '='.
        int nout = (len * 4 + 2) / 3;
        char[] out = new char[(len + 2) / 3 * 4];
        char[] alphabet = ENCODE_TABLE;
        int src = 0, idx = 0;
        while (src < len) {
            int byte0 = source[src++] & 255;
            // Missing trailing bytes are read as 0, so a short last group can still be split into
            // four 6-bit values.
            int byte1 = src < len ? source[src++] & 255 : 0;
            int byte2 = src < len ? source[src++] & 255 : 0;
            int v1 = byte0 >>> 2;
            int v2 = (byte0 & 3) << 4 | byte1 >>> 4;
            int v3 = (byte1 & 15) << 2 | byte2 >>> 6;
            int v4 = byte2 & 63;
            out[idx++] = alphabet[v1];
            out[idx++] = alphabet[v2];
            out[idx] = idx < nout ? alphabet[v3] : '=';
            idx++;
            out[idx] = idx < nout ? alphabet[v4] : '=';
            idx++;
        }
        return out;
    }

    /**
     * 将字符串进行base64解码,使用默认字符集编码为字符串，用于获得明文输出。
     *
     * @param source 源字符串
     * @see #decodeChars(char[])
     */
    public static String decodeToString(String source) {
        return new String(decodeToBytes(source));
    }

    /**
     * 将字符串进行base64解码
     *
     * @param source 源字符串
     * @see #decodeChars(char[])
     */
    public static byte[] decodeToBytes(String source) {
        return decodeChars(source.toCharArray());
    }

    public static byte[] decodeChars(char[] s) {
        int len = s.length;
        int outLen;

        if (len % 4 != 0) {
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        }
        // Padding is stripped only after the length check. For example, "TWE=" becomes 3 data
        // characters and outLen 3*3/4 = 2 bytes; empty input returns an empty array.
        while (len > 0 && s[len - 1] == '=') {
            --len;
        }
        outLen = (len * 3) / 4;

        byte[] out = new byte[outLen];
        int i = 0, op = 0;
        while (i < len) {
            byte decode0, decode1, decode2, decode3;
            char char0 = s[i++];
            char char1 = s[i++];
            char char2;
            char char3;
            // A short final group uses 'A' (value 0) for its missing characters, and the outLen
            // checks below drop the extra bytes this produces.
            if (i < len) {
                char2 = s[i++];
            } else {
                char2 = 'A';
            }
            if (i < len) {
                char3 = s[i++];
            } else {
                char3 = 'A';
            }
            // This is checked before indexing because DECODE_TABLE covers only codes 0-127.
            if (char0 > 127 || char1 > 127 || char2 > 127 || char3 > 127) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            decode0 = DECODE_TABLE[char0];
            decode1 = DECODE_TABLE[char1];
            decode2 = DECODE_TABLE[char2];
            decode3 = DECODE_TABLE[char3];
            if (decode0 < 0 || decode1 < 0 || decode2 < 0 || decode3 < 0) {
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            }
            int byte0, byte1, byte2;
            byte0 = (decode0 << 2) | (decode1 >>> 4);
            byte1 = ((decode1 & 0xf) << 4) | (decode2 >>> 2);
            byte2 = ((decode2 & 3) << 6) | decode3;

            out[op++] = (byte) byte0;
            if (op < outLen) {
                out[op++] = (byte) byte1;
            }
            if (op < outLen) {
                out[op++] = (byte) byte2;
            }
        }
        return out;
    }
}
