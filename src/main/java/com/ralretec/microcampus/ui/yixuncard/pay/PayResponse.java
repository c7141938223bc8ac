/*
 * Decides whether a payment reply counts as successful by reading its success flag and checking an
 * RSA signature over the signed part of the reply against the stored public key. Both checks parse
 * the raw reply the same way: it is split on ";" to get a result value, the first and last
 * characters of that value are stripped, and the rest is split on "&". isPayOk accepts a reply
 * only when the flag is "true" (ignoring case) and verifySign returns 2.
 */
package com.ralretec.microcampus.ui.yixuncard.pay;

import org.json.JSONObject;

public class PayResponse {
    String rawResponse;
    String publicKey;

    public PayResponse(String paramString1, String paramString2) {
        rawResponse = paramString1;
        publicKey = paramString2;
    }

    /**
     * Returns null if any step throws, such as a missing result key or a result shorter than two
     * characters, so isPayOk then fails.
     */
    String getSuccess() {
        String str = null;
        try {
            JSONObject localJSONObject = InfoDialogHelper.parseToJson(rawResponse, ";");
            String s = localJSONObject.getString("result");
            // Drops the first and last character of the result, so a result of {x} becomes x.
            s = s.substring(1, s.length() - 1);
            s = InfoDialogHelper.parseToJson(s, "&").getString("success");
            str = s.replace("\"", "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return str;
    }

    // 2: signature verified, 1: signature rejected or not RSA, 0: response could not be parsed
    public int verifySign() {
        int i = 1;
        try {
            JSONObject localJSONObject = InfoDialogHelper.parseToJson(rawResponse, ";");
            String s1 = localJSONObject.getString("result");
            String s2 = s1.substring(1, s1.length() - 1);
            // Everything before "&sign_type=" is the signed content; if that marker is absent,
            // indexOf gives -1, substring throws, and the method returns 0.
            int j = s2.indexOf("&sign_type=");
            String s3 = s2.substring(0, j);
            JSONObject localJSONObject2 = InfoDialogHelper.parseToJson(s2, "&");
            String s4 = localJSONObject2.getString("sign_type").replace("\"", "");
            String s5 = localJSONObject2.getString("sign").replace("\"", "");
            if (!s4.equalsIgnoreCase("RSA")) {
                return 1;
            }
            boolean bool = RsaSigner.verify(s3, s5, publicKey);
            if (!bool) {
                return 1;
            }
            i = 2;
        } catch (Exception localException) {
            localException.printStackTrace();
            i = 0;
        }
        return i;
    }

    public boolean isPayOk() {
        // The && stops early, so the signature is checked only when the success flag is true.
        if (("true".equalsIgnoreCase(getSuccess())) && (verifySign() == 2)) {
            return true;
        }
        return false;
    }
}
