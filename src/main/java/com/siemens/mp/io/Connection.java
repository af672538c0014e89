/*
 * Parses a connection string into a send mode, a target number and an application id, then hands
 * byte buffers to a native send routine. The constructor picks the mode: SMS strings give mode 1
 * with a checked phone number, INTERNAL: strings give mode 2 with id -1, and any other string
 * leaves mode 0. In modes 1 and 2, send asks for confirmation before sending. Every native send,
 * from any instance, is serialized on one shared lock.
 */
package com.siemens.mp.io;

import com.siemens.mp.NotAllowedException;
import com.siemens.mp.misc.NativeMem;
import com.siemens.mp.misc.Security;
import com.siemens.mp.ui.Constraints;

public class Connection
{
	private static Object lock = new Object();
	private String address;
	private int appId=0;
	private int mode=0;
	private ConnectionListener listener;
	
	public Connection(java.lang.String connString) 
	 {
			boolean isSms = false;
			int index=0;
			if (connString.startsWith("SMS://")){
				isSms=true;
				index=6;
			}
			else{
				if (connString.startsWith("SMS:"))
				{
					isSms=true;
					index=4;
				}
			}
			
			if(isSms)
			{
				mode=1;
				int i = connString.lastIndexOf(':');
				if (i==3) {
					address=connString.substring(index);
					appId=0;
				}
				else
				{
					address=connString.substring(index,i);
					long id = Long.parseLong(connString.substring(i+1));
					if ((id<=0)||(id>4294967294L))
					{
						throw new 
							IllegalArgumentException("Application id out of range");
					}
					appId=(int)id;
				}
				if (!Constraints.isPhoneNumber(address))
				{
					throw new
						IllegalArgumentException("Phonenumber not valid");
				}
			}
			else if (connString.startsWith("INTERNAL:"))
			{
				mode=2;
				appId=-1;
			}
		}
	
	public void send(byte[] buffer)
	{
		try
		{
			NativeMem mem = new NativeMem();
			if (mode == 1 | mode == 2)
			{
				if(Security.ConfirmationRequest(address,2, mem)){
					synchronized (lock)
					{
					  a(buffer, appId);
					}
					}
				else{
					throw new NotAllowedException("NotAllowedException");
					}
			}
			else
			{
				synchronized (lock)
				{
					a(buffer, appId);
				}
			}
		}
		catch (Throwable t)
		{
			// rethrow lets any Throwable leave send unchanged without a throws clause, including
			// the checked NotAllowedException.
			throw rethrow(t);
		}
	}
	
	public void setListener(ConnectionListener listener)
	{
		this.listener=listener;
		a();
	}
	
	public ConnectionListener getListener()
	{
		return listener;
	}
	
	private native void a(byte[] buffer, int appId);
	private native void a();

	// Rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, and the cast is erased, so the
		// original throwable propagates as is.
		throw (T) thrown;
	}
}
