/*
 * Stand-in for the Siemens phone API's Security. On the phone ConfirmationRequest asks the user to
 * allow a send to the address; there is no user to ask here, so the answer is always no.
 */
package com.siemens.mp.misc;

public class Security {

	public static boolean ConfirmationRequest(String address, int kind, NativeMem mem) {
		return false;
	}
}
