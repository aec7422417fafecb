/*
 * Holds an int status and an int number for a binding limit.
 */
package com.talbezo.karaoke.model.system;

public class BindingOnLineLimit {

	public int status;

	public int number;
}
