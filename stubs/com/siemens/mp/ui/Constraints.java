/*
 * Stand-in for the Siemens phone API's Constraints: whether a text is a phone number, digits with
 * an optional leading +.
 */
package com.siemens.mp.ui;

public class Constraints {

	public static boolean isPhoneNumber(String number) {
		if (number == null)
			return false;
		int start = number.startsWith("+") ? 1 : 0;
		if (number.length() == start)
			return false;
		for (int i = start; i < number.length(); i++) {
			if (number.charAt(i) < '0' || number.charAt(i) > '9')
				return false;
		}
		return true;
	}
}
