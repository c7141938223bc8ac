/*
 * Creates and checks SHA1withRSA signatures over the UTF-8 bytes of a string, with keys and
 * signatures passed as Base64 text. sign takes a Base64 PKCS#8 private key and returns a Base64
 * signature, and verify takes a Base64 X.509 public key. Both methods catch every exception, print
 * it and return a default value, so callers get null from sign or false from verify instead of an
 * error.
 */
package com.ralretec.microcampus.ui.yixuncard.pay;

import com.ralretec.microcampus.util.Base64Codec;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {
    /**
     * Builds a public key for the named algorithm from Base64 X.509 key bytes; unlike verify, it
     * passes key and algorithm errors on to the caller.
     */
    private static PublicKey getPublicKeyFromX509(String paramString1, String paramString2) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] arrayOfByte = Base64Codec.decodeToBytes(paramString2);
        X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte);
        return KeyFactory.getInstance(paramString1).generatePublic(localX509EncodedKeySpec);
    }

    /**
     * paramString1 is the content and paramString2 the Base64 PKCS#8 private key; null is returned
     * if key parsing or signing fails.
     */
    public static String sign(String paramString1, String paramString2) {
        String localObject = null;
        try {
            PKCS8EncodedKeySpec localPKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decodeToBytes(paramString2));
            KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
            PrivateKey localPrivateKey = localKeyFactory.generatePrivate(localPKCS8EncodedKeySpec);
            Signature localSignature = Signature.getInstance("SHA1WithRSA");
            localSignature.initSign(localPrivateKey);
            localSignature.update(paramString1.getBytes("utf-8"));
            localObject = new String(Base64Codec.encode(localSignature.sign()));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localObject;
    }

    /**
     * paramString1 is the signed content, paramString2 the Base64 signature and paramString3 the
     * Base64 X.509 public key; a malformed key or any other failure returns false, the same result
     * as a signature that does not match.
     */
    public static boolean verify(String paramString1, String paramString2, String paramString3) {
        boolean bool = false;
        try {
            KeyFactory localKeyFactory = KeyFactory.getInstance("RSA");
            byte[] arrayOfByte = Base64Codec.decodeToBytes(paramString3);
            X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte);
            PublicKey localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
            Signature localSignature = Signature.getInstance("SHA1WithRSA");
            localSignature.initVerify(localPublicKey);
            localSignature.update(paramString1.getBytes("utf-8"));
            bool = localSignature.verify(Base64Codec.decodeToBytes(paramString2));
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return bool;
    }
}
