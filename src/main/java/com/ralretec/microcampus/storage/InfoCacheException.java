/*
 * Unchecked exception carrying only a detail message, so callers need not declare it.
 */
package com.ralretec.microcampus.storage;

public class InfoCacheException extends RuntimeException {
	public InfoCacheException(String detailMessage) {
		super(detailMessage);
	}
}
