/*
 * Checked exception that pairs a failure message with the exception that caused it.
 */
package com.adobe.fmdita.exception;

/**
 * Checked exception for failures of the output code, carrying the underlying cause
 */
public class ApplicationException extends Exception {

	public ApplicationException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
