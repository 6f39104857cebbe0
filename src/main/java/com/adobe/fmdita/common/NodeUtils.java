/*
 * Normalizes DITA class attribute values for use as look-up keys.
 */
package com.adobe.fmdita.common;

/**
 * Helpers for DITA node values
 */
public class NodeUtils {

	/**
	 * Turns a DITA class value as written, such as "- topic/p " or "+ topic/ph hi-d/b ", into
	 * "topic/p" or "topic/ph hi-d/b": the leading - or + is removed and the ends are trimmed.
	 */
	public static String getClassWithoutSign(String cls) {
		String retVal = cls.trim();
		// Only one sign is removed, and only after trimming, so " -+x" becomes "+x"; a null value
		// throws at trim.
		if (retVal.startsWith("-") || retVal.startsWith("+"))
			retVal = retVal.substring(1).trim();
		return retVal;
	}
}
