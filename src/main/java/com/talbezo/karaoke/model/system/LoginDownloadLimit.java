/*
 * Holds an int status and tips text for a download limit after login.
 */
package com.talbezo.karaoke.model.system;

public class LoginDownloadLimit {

	public int status;

	public String tips;
}
