/*
 * Stand-in for JSR-120's MessageConnection, as Connector opens it for an sms:// URL.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	public Message newMessage(String type);

	public void send(Message msg) throws IOException;
}
