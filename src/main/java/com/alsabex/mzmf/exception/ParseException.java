package com.alsabex.mzmf.exception;

/**
 * A configuration, screen or data file that could not be parsed.
 */
public class ParseException extends RuntimeException {

	/**
	 * Unchecked, so parsers can throw it without a throws clause.
	 */
	private static final long serialVersionUID = 1L;

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
