/*
 * Stand-in for JSR-120 (Wireless Messaging), which no registry serves: a message to send.
 */
package javax.wireless.messaging;

public interface Message {
}
