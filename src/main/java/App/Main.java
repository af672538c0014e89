package App;

import compiler.JccCompiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.braranor.util.Preprocessor;

import parser.JccParser;
import runtime.JccVM;

/**
 * The MIDlet: asks for a source file, then preprocesses, parses, compiles and runs it, with the
 * program's output on outputForm. The libraries reach the running app through singleton.
 */
public class Main extends MIDlet implements CommandListener, Runnable
{
    public static Main singleton;

    public Display display;

    public Form outputForm;

    // The compiled program, which threads of the script run over
    public byte[] bytecode;

    // The function the program starts from; the source's //#entry line names it
    public String sEntryPoint = "main";

    private TextBox sourceBox;

    private Command runCommand = new Command("Run", Command.OK, 1);

    private Command exitCommand = new Command("Exit", Command.EXIT, 2);

    private Command backCommand = new Command("Back", Command.BACK, 1);

    public Main()
    {
        singleton = this;
    }

    protected void startApp()
    {
        if (display != null)
            return;

        display = Display.getDisplay(this);

        // Preprocessor includes files from this folder too
        sourceBox = new TextBox("Source file", "file:///e:/other/Jcc/", 256, TextField.ANY);
        sourceBox.addCommand(runCommand);
        sourceBox.addCommand(exitCommand);
        sourceBox.setCommandListener(this);

        outputForm = new Form("Output");
        outputForm.addCommand(backCommand);
        outputForm.addCommand(exitCommand);
        outputForm.setCommandListener(this);

        display.setCurrent(sourceBox);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == runCommand)
            // uilib waits for commands, so the program must not hold the UI thread
            new Thread(this, "Jcc run").start();
        else if (c == backCommand)
            display.setCurrent(sourceBox);
        else if (c == exitCommand)
            notifyDestroyed();
    }

    /**
     * Runs the file named in the source box; any error is shown on outputForm.
     */
    public void run()
    {
        String file = sourceBox.getString();
        outputForm.deleteAll();
        display.setCurrent(outputForm);

        try
        {
            String source = new String(read(file));
            source = new Preprocessor(source).preprocess();

            JccParser parser = new JccParser(new ByteArrayInputStream(source.getBytes()));
            bytecode = new JccCompiler(parser.CompilationUnit()).compiled_file;

            // stdlib's call(file, entry) runs the compiled program from here
            if (file.startsWith("file:"))
                write(binaryName(file), bytecode);

            JccVM vm = new JccVM(bytecode);
            vm.parse();
            vm.startProgram(sEntryPoint);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            outputForm.append(e.toString() + "\n");
        }
    }

    /**
     * A name starting with / is a resource of the app; anything else a Connector URL.
     */
    private byte[] read(String name) throws Exception
    {
        InputStream in = name.startsWith("/") ? getClass().getResourceAsStream(name)
            : Connector.openInputStream(name);
        if (in == null)
            throw new Exception("no resource " + name);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            bytes.write(b);
        in.close();
        return bytes.toByteArray();
    }

    private void write(String url, byte[] data) throws Exception
    {
        FileConnection fc = (FileConnection) Connector.open(url, Connector.READ_WRITE);
        try
        {
            if (fc.exists())
                fc.truncate(0);
            else
                fc.create();
            OutputStream out = fc.openOutputStream();
            out.write(data);
            out.close();
        }
        finally
        {
            fc.close();
        }
    }

    /**
     * The source's name with the extension .bin, e.g. file:///e:/other/Jcc/a.c gives
     * file:///e:/other/Jcc/a.bin.
     */
    private static String binaryName(String file)
    {
        int dot = file.lastIndexOf('.');
        if (dot <= file.lastIndexOf('/'))
            dot = file.length();
        return file.substring(0, dot) + ".bin";
    }
}
