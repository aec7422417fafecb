/*
 * Read-only view of a failure: its ErrorType category, message, numeric code and attached data.
 */
package com.ralnenix.karaoke.interfaces.status;

public interface ErrorResult {
	public ErrorType getErrorType();
	public String getMessage();
	public int getCode();
	public Object getData();
}
