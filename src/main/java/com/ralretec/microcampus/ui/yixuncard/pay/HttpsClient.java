package com.ralretec.microcampus.ui.yixuncard.pay;

/**
 * Owner of the payment's HTTPS host name check (TrustAllHostnameVerifier). Nothing in the app
 * calls a member of it.
 */
public class HttpsClient {
}
