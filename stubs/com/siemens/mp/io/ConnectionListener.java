/*
 * Stand-in for the Siemens phone API's ConnectionListener, which Connection only keeps; nothing
 * here calls it.
 */
package com.siemens.mp.io;

public interface ConnectionListener {
}
