/* Part of the stand-in backend server: the command API's wire format, XOR (the key of http/PostClient) over gzip. */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Codec {

    static final byte[] KEY = "CIPHER_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    private Codec() {
    }

    static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }

    public static String decode(byte[] body) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(xor(body)))) {
            return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static byte[] encode(String json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return xor(bytes.toByteArray());
    }
}
