package com.adobe.fmdita.output.helpers;

/**
 * Enumeration for the text property persistence mode
 */
public enum PropertyMode {
	/**
	 * APPEND is the default when mode is absent or not recognized.
	 */
	APPEND, REPLACE
}
