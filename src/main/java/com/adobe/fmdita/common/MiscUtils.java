/*
 * Closes input streams while discarding close failures, so cleanup code can call it on any stream,
 * even null, without its own try block.
 */
package com.adobe.fmdita.common;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers shared by the output code
 */
public class MiscUtils {

	/**
	 * Closes the stream and ignores any IOException. A null stream is allowed.
	 */
	public static void silentCloseInputStream(InputStream is) {
		if (is == null)
			return;
		try {
			is.close();
		} catch (IOException e) {
			// nothing to do: the caller has its data or its own error already
		}
	}
}
