/*
 * Collects bytecode in a byte buffer and turns it into a header array or a code array. A block is
 * opened with startblock and filled through the emitter methods, which advance size as the current
 * block-relative address. endblock copies the bytes into code, then applies the patches queued
 * with postWrite. endheader instead takes whatever the current buffer holds as the header. All
 * multi-byte values are big-endian.
 */
package compiler;

import common.JccFunction;
import common.JccVar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import runtime.JccRuntimeConst;

public class JccCodeBuilder implements JccRuntimeConst {

	/*
	 * Emits bytecode: each instruction is a 2-byte opcode followed by its operands.
	 * Integers are written as 4 bytes, shorts as 2 bytes, and strings as a
	 * 2-byte length followed by their bytes.
	 */
	
	private ByteArrayOutputStream buffer;
	
	byte[] header;
	
	byte[] code;
	
	// code address
	int size;

	/**
	 * Each entry is an {Integer address, value} pair. The value's type (Integer, Short or Byte)
	 * decides how many bytes are overwritten.
	 */
	private Vector pendingWrites = new Vector();
	
	public void startblock()
	{
		size = 0;
		buffer = new ByteArrayOutputStream();
	}
	
	public void postWriteFlush()
	{
		
		Enumeration enumeration = pendingWrites.elements();
		Object[] entry;
		Integer addr;
		while (enumeration.hasMoreElements())
		{
			entry = (Object[])enumeration.nextElement();
			addr = (Integer)entry[0];
			// An Integer overwrites four bytes: the value 0x0102 at address 6 sets code[6..9] to
			// 00 00 01 02. Addresses must lie inside code, and values of other types are skipped.
			if (entry[1] instanceof Integer)
			{
				int val = ((Integer)entry[1]).intValue();
				code[addr.intValue()] = (byte)(val>>>24);
				code[addr.intValue()+1] = (byte)(val>>16);
				code[addr.intValue()+2] = (byte)(val>>8);
				code[addr.intValue()+3] = (byte)val;
			}
			else if (entry[1] instanceof Short)
			{
				short val = ((Short)entry[1]).shortValue();
				code[addr.intValue()] = (byte)(val>>8);
				code[addr.intValue()+1] = (byte)val;
			}
			else if (entry[1] instanceof Byte)
			{
				code[addr.intValue()] = ((Byte)entry[1]).byteValue();
			}
			
		}
			// Clearing the list keeps one block's patches from being applied to the next block.
			pendingWrites.removeAllElements();
	}
	
	public void postWrite(int addr, Object value)
	{
		Object[] entry = new Object[2];
		entry[0] = new Integer(addr);
		entry[1] = value;
		pendingWrites.addElement(entry);
	}
	
	public void endblock() throws IOException
	{
		size = 0;
		code = buffer.toByteArray();
		// Patches need the finished array, so the flush has to run after toByteArray.
		postWriteFlush();
		buffer.close();
		buffer = new ByteArrayOutputStream();
	}
	
	public void endheader() throws IOException
	{
		header = buffer.toByteArray();
		buffer.close();
	}
	
	public void vardef(JccVar var)
	{
		dataInt(var.type.simple);
		dataStr(var.name);
	}
	
	public void opcode(int c)
	{
		buffer.write((c>>8) & 0xff);
		buffer.write(c & 0xff);
		size += 2;
	}
	
	public void data(int v)
	{
		// ByteArrayOutputStream.write keeps only the low 8 bits, so the negative bytes passed by
		// dataStr are stored unchanged.
		buffer.write(v);
		++size;
	}
	
	public void dataInt(int v)
	{
		data(v>>>24);
		data((v>>16)&0xff);
		data((v>>8)&0xff);
		data(v&0xff);
 	}
	
	public void dataStr(String s)
	{
		// Uses the platform default charset, and the length prefix counts bytes, not characters.
		byte[] str = s.getBytes();
		dataShort((short)str.length);
		for (int i=0; i<str.length; i++)
		{
			data(str[i]);
		}
	}
	
	public void dataShort(short v)
	{
		data((v>>8)&0xff);
		data(v&0xff);
	}
	
	public void oper(int iOp)
	{
		opcode(iOp);
	}
	
	public void iconst(int val)
	{
		opcode(24);
		dataInt(val);
	}
	
	public void ldc(String s)
	{
		opcode(25);
		dataStr(s);
	}
	
	public void call(JccFunction func)
	{
		opcode( 26 );
		// Call layout: a 2-byte opcode, a 1-byte library index (-1 for program functions becomes
		// 0xFF), a 4-byte function index and a 4-byte argument count, 11 bytes in all.
		data((byte)func.iLib);
		dataInt(func.iFunc);
		dataInt(func.args.length);
	}

	public void pop()
	{
		opcode(28);
	}
	
	public void setlocal(JccVar var)
	{
		opcode(27);
		dataShort((short)var.iNum);
	}
	
	public void pushlocal(JccVar var)
	{
		opcode(29);
		dataShort((short)var.iNum);
	}

	
}
