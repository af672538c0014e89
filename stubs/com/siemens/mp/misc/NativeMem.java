/*
 * Stand-in for the Siemens phone API's NativeMem, a handle on the phone's native memory. It holds
 * nothing here.
 */
package com.siemens.mp.misc;

public class NativeMem {
}
