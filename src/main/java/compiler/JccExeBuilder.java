/*
 * Lays out an executable image in three parts: the imported library names, then a table giving
 * each function's name, body offset and body length, then all the bodies in order. Body offsets
 * are unknown while the table is written. Zero placeholders are emitted and their positions
 * recorded, and once the bytes are collected each placeholder is overwritten with its body's
 * absolute offset.
 */
package compiler;

import common.JccFunction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JccExeBuilder {

	private ByteArrayOutputStream buffer;
	private DataOutputStream out;
	
	byte[] output;
	
	public JccExeBuilder()
	{
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}
	
	public void write(String[] libs, JccFunction[] funcs) throws IOException
	{
		// pos mirrors the number of bytes written so far. Example: one library "io" and one
		// function "main" with a 10-byte body put the placeholder at 18 and the body at 26.
		int pos = 0;
		
		int [][]addrTable = new int [funcs.length][2];
		String name;
		
		out.writeInt(libs.length);
		pos += 4;
		for(int i=0;i<libs.length;i++)
		{
			out.writeShort(libs[i].getBytes().length);
			pos += 2;
			out.write(libs[i].getBytes());
			pos += libs[i].getBytes().length;
		}
		out.writeInt(funcs.length);
		pos += 4;
		for(int i=0;i<funcs.length;i++){
			name = funcs[i].name;
			out.writeShort(name.getBytes().length);
			pos += 2;
			out.write(name.getBytes());
			pos += name.getBytes().length;
			out.writeInt(0);
			addrTable[i][0] = pos;
			pos += 4;
			out.writeInt(funcs[i].code.length);
			pos += 4;
		}

		for(int i=0;i<funcs.length;i++){
			addrTable[i][1] = pos;
			byte [] body = funcs[i].code;
			out.write(body);
			pos += body.length;
		}
		
		output = buffer.toByteArray();
		out.close();
		
		for(int i=0;i<addrTable.length;i++){
			output[addrTable[i][0]] = (byte)(addrTable[i][1]>>>24);
			output[addrTable[i][0]+1] = (byte)(addrTable[i][1]>>16);
			output[addrTable[i][0]+2] = (byte)(addrTable[i][1]>>8);
			output[addrTable[i][0]+3] = (byte)addrTable[i][1];
		}
	}
	
}
