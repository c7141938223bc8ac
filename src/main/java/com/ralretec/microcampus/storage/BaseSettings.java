/*
 * Declares no members, and AppPreferences extends it without inheriting any behaviour.
 */
package com.ralretec.microcampus.storage;

public class BaseSettings {

}
