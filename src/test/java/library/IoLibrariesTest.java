/*
 * Runs scripts against iolib, filelib and rmslib and compares their printed text. The socket test
 * pairs a script thread acting as server with main acting as client on a fixed loopback port. The
 * HTTP test serves one context from the JDK HttpServer and records what the script sent. The file
 * test fills placeholders in a shared script.
 */
package library;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import App.Harness;

/**
 * iolib's streams, sockets and HTTP on loopback, filelib on MicroEmulator's JSR-75 file system,
 * and rmslib, from scripts run through App.Main.
 */
public class IoLibrariesTest {

	@Test
	public void streamsAndASocketPairOnLoopback() throws Exception {
		// The client retries openSocketConnection every 50 ms while it returns null, because the
		// server thread may not be listening yet. The server prints its line before accepting, so
		// that line comes before the echo line.
		String output = Harness.run("io.c", "//#include <iolib>\n"
			+ "void server() {\n"
			+ "  ServerSocketConnection ss = openServerSocketConnection(\"socket://:47123\");\n"
			+ "  println(\"server \" + ss.getLocalPort() + \" \" + (string)(ss.getLocalAddress().length > 0));\n"
			+ "  SocketConnection c = ss.acceptAndOpen(); InputStream in = c.openInputStream(); OutputStream out = c.openOutputStream();\n"
			+ "  out.writeUTF(\"echo \" + in.readUTF()); out.flush(); in.close(); out.close(); c.close(); ss.close();\n"
			+ "}\n"
			+ "void main() {\n"
			+ "  OutputStream o = new OutputStream();\n"
			+ "  o.writeByte((byte)65); o.writeChar('B'); o.writeShort((short)300); o.writeInt(70000); o.writeUTF(\"utf\"); o.writeChars(\"hi\");\n"
			+ "  byte[] raw = new byte[2]; raw[0] = (byte)1; raw[1] = (byte)2; o.write(raw); o.flush();\n"
			+ "  InputStream i = new InputStream(o.toByteArray()); o.close();\n"
			+ "  print(\"read \" + i.available() + \" \" + i.readByte() + \" \" + i.readChar() + \" \" + i.readShort() + \" \" + i.readInt() + \" \" + i.readUTF());\n"
			+ "  byte[] one = new byte[1]; i.readChar(); i.readChar(); i.readFully(one); byte[] rest = i.read();\n"
			+ "  println(\" \" + (string)(one[0]) + \" \" + rest.length + (string)(rest[0])); i.close();\n"
			+ "  println(\"class \" + getResourceAsStream(\"/App/Main.class\").readInt() + \" \" + (string)(getResourceAsStream(\"/none\") == null));\n"
			+ "  Thread t = new Thread(\"server\"); t.start();\n"
			+ "  string url = \"socket://localhost:47123\"; SocketConnection s = openSocketConnection(url);\n"
			+ "  while (s == null) { sleep(50); s = openSocketConnection(url); }\n"
			+ "  OutputStream so = s.openOutputStream(); InputStream si = s.openInputStream(); so.writeUTF(\"ping\"); so.flush();\n"
			+ "  println(si.readUTF() + \" \" + s.getPort() + \" \" + (string)(s.getLocalPort() > 0) + \" \" + s.getAddress());\n"
			+ "  s.setSocketOption(2, 1); println(\"keepalive \" + s.getSocketOption(2)); s.close(); t.join();\n"
			+ "}\n");
		// The stream holds 20 bytes: 1 for the byte, 2 each for the char and the short, 4 for the
		// int, 5 for the UTF string with its 2-byte length, 4 for the two chars and 2 raw. The two
		// readChar calls skip hi, readFully takes the 1, and read returns the last byte, giving 1
		// 12.
		assertEquals("read 20 65 66 300 70000 utf 1 12\nclass -889275714 true\nserver 47123 true\n"
			+ "echo ping 47123 true localhost/127.0.0.1\nkeepalive 1\n", output);
	}

	@Test
	public void httpExchangeWithALoopbackServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then spliced into the script's URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// An array lets the handler lambda record the request for the later assertion.
		final String[] seen = new String[1];
		server.createContext("/echo", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				body.write(b);
			seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " " + body;
			byte[] reply = ("pong:" + body).getBytes();
			exchange.getResponseHeaders().add("X-Reply", "ok");
			// The declared length matches the 9 bytes of pong:ping, which is the size of the
			// buffer the script reads fully.
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String output = Harness.run("http.c", "//#include <iolib>\nvoid main() {\n"
				+ "HttpConnection h = openHttpConnection(\"http://localhost:" + server.getAddress().getPort() + "/echo\");\n"
				+ "h.setRequestMethod(\"POST\"); h.setRequestProperty(\"X-Test\", \"yes\"); println(\"property \" + h.getRequestProperty(\"X-Test\"));\n"
				+ "OutputStream o = h.openOutputStream(); o.write(strGetBytes(\"ping\")); o.close();\n"
				+ "InputStream i = h.openInputStream(); println(\"header \" + h.getHeaderField(\"X-Reply\"));\n"
				+ "byte[] got = new byte[9]; i.readFully(got); println(\"body \" + byteToStr(got)); i.close(); h.close();\n}\n");
			assertEquals("property yes\nheader ok\nbody pong:ping\n", output);
			assertEquals("POST yes ping", seen[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void filesOnTheJsr75FileSystem() throws Exception {
		// The data folder must exist before the script opens a file in it and lists it.
		new File(Harness.jcc(), "data").mkdirs();
		String output = Harness.run("files.c", FILES_SCRIPT.replace("DIR", "file:///e:/other/Jcc/data/")
			.replace("//STREAMS", "string bf = \"file:///e:/other/Jcc/b.txt\"; OutputStream os = fileOpenOutputStream(bf); os.writeUTF(\"stream\"); os.close();\n"
				+ "InputStream is = fileOpenInputStream(bf); println(\"stream \" + is.readUTF()); is.close();\n"));
		// b.txt is written in the Jcc folder, not in data, so the listing still holds only a.txt.
		assertEquals(FILES_OUTPUT + "stream stream\nlist 1 a.txt\n", output);
	}

	/**
	 * The filelib calls both file paths share; DIR is the folder, //STREAMS more statements.
	 */
	static final String FILES_SCRIPT = "//#include <filelib>\nvoid main() {\n"
		+ "string dir = \"DIR\"; int w = fopen(dir + \"a.txt\", \"w\");\n"
		+ "println(\"fd \" + w + \" bad \" + fopen(dir + \"a.txt\", \"x\") + \" missing \" + fopen(dir + \"none.txt\", \"r\"));\n"
		+ "fputs(w, \"first line\\nsecond\\n\"); byte[] b = strGetBytes(\"ABC\"); println(\"fwrite \" + fwrite(w, b, 0, 3) + \" close \" + fclose(w));\n"
		+ "int r = fopen(dir + \"a.txt\", \"r\"); println(\"size \" + filesize(dir + \"a.txt\") + \" [\" + fgets(r, -1) + \"][\" + fgets(r, 3) + \"]\");\n"
		+ "byte[] buf = new byte[6]; println(\"fread \" + fread(r, buf, 0, 6) + \" \" + byteToStr(buf));\n"
		+ "println(\"last [\" + fgets(r, -1) + \"][\" + fgets(r, -1) + \"]\"); fclose(r);\n"
		+ "//STREAMS\n"
		+ "string[] names = dirlist(dir); print(\"list \" + names.length); int i = 0;\n"
		+ "while (i < names.length) { print(\" \" + names[i]); i = i + 1; } println();\n"
		+ "}\n";

	/**
	 * fopen gives 1 for the writable file, -2 for the bad mode and -3 for the missing file. The
	 * file holds first line, a newline, second, a newline and ABC, which is 21 bytes. After fgets
	 * takes first line and then sec, fread's 6 bytes are ond, the newline and AB. That leaves C
	 * and then an empty string for the last two fgets calls.
	 */
	static final String FILES_OUTPUT = "fd 1 bad -2 missing -3\nfwrite 3 close 0\nsize 21 [first line][sec]\nfread 6 ond\nAB\nlast [C][]\n";

	@Test
	public void recordStores() throws Exception {
		String output = Harness.run("rms.c", "//#include <rmslib>\nvoid main() {\n"
			+ "byte[] d = new byte[3]; d[0] = (byte)1; d[2] = (byte)200; int id = rmsWrite(\"store\", d); int id2 = rmsWrite(\"store\", d);\n"
			+ "byte[] back = rmsRead(\"store\", id); println(\"ids \" + id + id2 + \" n \" + numRecords(\"store\") + \" \" + back.length + (string)(back[2]));\n"
			+ "byte[] e = new byte[1]; e[0] = (byte)9; rmsWrite(\"store\", id, e); back = rmsRead(\"store\", id);\n"
			+ "deleteRecord(\"store\", id2); println(\"over \" + back.length + (string)(back[0]) + \" n \" + numRecords(\"store\") + \" \" + numRecords(\"none\"));\n"
			+ "}\n");
		// The ids are 1 and 2, and 200 reads back as the byte -56. Rewriting id 1 with a single
		// byte of 9 prints over 19. After deleting id 2 one record is left, and a missing store
		// counts 0.
		assertEquals("ids 12 n 2 3-56\nover 19 n 1 0\n", output);
	}
}
