package com.app.update;

/**
 * Fields of the version check answer that UpdateRequest copies into the message Bundle
 */
class ResponseFields {

	static String[] getFields() {
		return new String[] { "ERRORCODE", "ERRORMSG", "FORCEUPGRADE",
				"ISOPTIONAL", "URL", "VERSION" };
	}
}
