/*
 * Holds the XOR key that UserPreferences applies to the stored password and user number.
 */
package com.ralretec.microcampus.storage;

public class BasePreferences {
    public static final String XORENCRYPTKEY = "YOUR_XOR_KEY";
}
