/*
 * Checks a TLS session's host name by passing both to the default host-name verifier of
 * HttpsURLConnection, so it returns whatever that verifier decides.
 */
package com.ralretec.microcampus.ui.yixuncard.pay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final HttpsClient owner;

    TrustAllHostnameVerifier(HttpsClient paramHttpsClient) {
        owner = paramHttpsClient;
    }

    @Override
    public boolean verify(String paramString, SSLSession paramSSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(paramString, paramSSLSession);
    }
}
