/*
 * Stand-in for the Siemens phone API, which no registry serves: the refusal of a protected
 * operation.
 */
package com.siemens.mp;

public class NotAllowedException extends Exception {

	public NotAllowedException(String message) {
		super(message);
	}
}
