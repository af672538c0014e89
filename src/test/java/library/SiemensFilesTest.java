package library;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import App.Harness;

/**
 * filelib on the Siemens file API (FilePtrSiemens1 over the com.siemens.mp.io.File stand-in),
 * which it uses when MicroEmulator runs without its JSR-75 implementation.
 */
public class SiemensFilesTest {

	@Test
	public void filesOnTheSiemensApi() throws Exception {
		Harness.start(false);
		File dir = new File(Harness.HOME, "siemens");
		dir.mkdirs();
		String output = Harness.run("siemens.c",
			IoLibrariesTest.FILES_SCRIPT.replace("DIR", dir.getPath() + "/"));
		assertEquals(IoLibrariesTest.FILES_OUTPUT + "list 1 a.txt\n", output);
	}
}
