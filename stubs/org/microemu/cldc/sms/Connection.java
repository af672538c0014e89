/*
 * Stand-in for the sms:// protocol of JSR-120, which MicroEmulator's Connector finds under this
 * name. The phone network is not rebuilt: send delivers the number and the text to standard
 * output, as a line "SMS to <number>: <text>".
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!name.startsWith("sms://") || name.length() == "sms://".length())
			throw new IOException("not an SMS address: " + name);
		number = name.substring("sms://".length());
		return this;
	}

	public Message newMessage(String type) {
		if (!"text".equals(type))
			throw new IllegalArgumentException("unsupported message type " + type);
		return new TextMessage() {
			private String text;

			public void setPayloadText(String data) {
				text = data;
			}

			public String getPayloadText() {
				return text;
			}
		};
	}

	public void send(Message msg) throws IOException {
		if (number == null)
			throw new IOException("connection is closed");
		System.out.println("SMS to " + number + ": " + ((TextMessage) msg).getPayloadText());
	}

	public void close() {
		number = null;
	}
}
