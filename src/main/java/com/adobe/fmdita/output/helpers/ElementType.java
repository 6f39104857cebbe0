package com.adobe.fmdita.output.helpers;

/**
 * Enumeration for the component element type
 */
public enum ElementType {
	/**
	 * COMPOSITE is the fallback when a mapping type value is not recognized.
	 */
	COMPOSITE, STANDALONE
}
