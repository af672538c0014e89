/*
 * Provides the scripts' standard library. Compile-time init(true) builds a table of 23 function
 * signatures, indexed by iFunc and keyed by spec, and creates System, Vector and Thread object
 * prototypes. Run-time init(false) only creates the random generator and the calendar.
 * callFunction receives compiled calls, unboxes their Object[] arguments and calls a helper. It
 * returns booleans as Integer 1 or 0 and void as JccVoid.singleton. The helpers reach the device
 * through the Main singleton's output form and platformRequest, the wireless messaging API, and a
 * nested JccVM that runs another program.
 */
package library;

import App.Main;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import library.lib_stdlib.jcc_System;
import library.lib_stdlib.jcc_Thread;
import library.lib_stdlib.jcc_Vector;

import runtime.JccVM;
import runtime.JccVoid;

public class stdlib extends BaseLibrary
{
    /**
     * Created only by init(false). Both random helpers use it, so it is null until the run-time
     * init has run.
     */
    private Random rng;
    private Calendar calendar;
    /**
     * Indexed by iFunc, so getFuncName(i) and case i of callFunction describe the same function.
     * Filled only in the compile-time branch of init.
     */
    private JccFunction[] functions;
    /**
     * Maps each function's getSpec() string to its JccFunction. getFunction looks entries up by
     * that spec, not by bare name.
     */
    private Hashtable functionsBySpec;
    /**
     * Maps the script names System, Vector and Thread to their compile-time prototypes. Built only
     * when init(true) runs.
     */
    private Hashtable objects;
    
    public JccObject getObject(String name) {
        return (JccObject)objects.get(name);
    }
    
    /**
     * Case numbers match the iObject values set in init: 0 is System, 1 is Vector and 2 is Thread.
     * Any other index gives null.
     */
    public JccObject createObject(int iObject) {
        switch (iObject) {
            case 0: {
                return new jcc_System();
            }
            case 1: {
                return new jcc_Vector();
            }
            case 2: {
                return new jcc_Thread();
            }
            default: {
                return null;
            }
        }
    }
    
    @Override
    public String getName() {
        return "stdlib";
    }
    
    @Override
    public String[] requires() {
        return new String[] { "corelib" };
    }
    
    /**
     * Returns a new String holding the registered name. It throws if iFunc is outside 0..22 or if
     * compile-time init has not filled the table.
     */
    public String getFuncName(final int iFunc) {
        return new String(this.functions[iFunc].name);
    }
    
    /**
     * Does two separate setups. true fills the object and function tables the compiler uses, then
     * returns early. false prepares only the random generator and calendar that the run-time
     * helpers need.
     */
    public void init(final boolean compileTime) {
        if (compileTime) {
            this.objects = new Hashtable();
            JccObject system;
            JccObject vector;
            JccObject thread;
            system = new jcc_System();
            // iObject must equal this object's case in createObject, so that a compiled reference
            // can be rebuilt at run time.
            system.iObject = 0;
            system.initCompileTime();
            objects.put("System", system);
            vector = new jcc_Vector();
            vector.iObject = 1;
            vector.initCompileTime();
            objects.put("Vector", vector);
            thread = new jcc_Thread();
            thread.iObject = 2;
            thread.initCompileTime();
            objects.put("Thread", thread);
            
            // Size 23 covers iFunc 0 through 22. Each entry's iFunc must equal its array slot and
            // its case in callFunction.
            this.functions = new JccFunction[23];
            this.functionsBySpec = new Hashtable();
            JccFunction newFunc;
            newFunc = new JccFunction("print", JccType.TYPE_VOID, false);
            newFunc.iFunc = 0;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_STRING;
            this.functions[0] = newFunc;
            // Every registration below follows the same order: set iFunc and the argument types,
            // store the entry in its slot, then index it by spec.
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("yield", JccType.TYPE_VOID, false);
            newFunc.iFunc = 1;
            newFunc.args = new JccType[0];
            this.functions[1] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("sleep", JccType.TYPE_VOID, false);
            newFunc.iFunc = 2;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_INT;
            this.functions[2] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("currentTime", JccType.TYPE_INT, false);
            newFunc.iFunc = 3;
            newFunc.args = new JccType[0];
            this.functions[3] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("freeMemory", JccType.TYPE_INT, false);
            newFunc.iFunc = 4;
            newFunc.args = new JccType[0];
            this.functions[4] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("totalMemory", JccType.TYPE_INT, false);
            newFunc.iFunc = 5;
            newFunc.args = new JccType[0];
            this.functions[5] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("platformRequest", JccType.TYPE_BOOL, false);
            newFunc.iFunc = 6;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_STRING;
            this.functions[6] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("gc", JccType.TYPE_VOID, false);
            newFunc.iFunc = 7;
            newFunc.args = new JccType[0];
            this.functions[7] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("random", JccType.TYPE_INT, false);
            newFunc.iFunc = 8;
            newFunc.args = new JccType[0];
            this.functions[8] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("byteToStr", JccType.TYPE_STRING, false);
            newFunc.iFunc = 9;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_BYTE_A;
            this.functions[9] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("strStartsWith", JccType.TYPE_BOOL, false);
            newFunc.iFunc = 10;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[10] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("strEndsWith", JccType.TYPE_BOOL, false);
            newFunc.iFunc = 11;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[11] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("strGetBytes", JccType.TYPE_BYTE_A, false);
            newFunc.iFunc = 12;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_STRING;
            this.functions[12] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("getTimeField", JccType.TYPE_INT, false);
            newFunc.iFunc = 13;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_INT;
            this.functions[13] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("getTimeString", JccType.TYPE_STRING, false);
            newFunc.iFunc = 14;
            newFunc.args = new JccType[0];
            this.functions[14] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("getProperty", JccType.TYPE_STRING, false);
            newFunc.iFunc = 15;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_STRING;
            this.functions[15] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("sendSMS", JccType.TYPE_VOID, false);
            newFunc.iFunc = 16;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[16] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            // println(string) here at index 17 and println() at index 18 share a name and differ
            // only in their arguments. The map keeps them apart only through their specs.
            newFunc = new JccFunction("println", JccType.TYPE_VOID, false);
            newFunc.iFunc = 17;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_STRING;
            this.functions[17] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("println", JccType.TYPE_VOID, false);
            newFunc.iFunc = 18;
            newFunc.args = new JccType[0];
            this.functions[18] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            // Second random, taking a bound. Case 19 routes it to random(int).
            newFunc = new JccFunction("random", JccType.TYPE_INT, false);
            newFunc.iFunc = 19;
            newFunc.args = new JccType[1];
            newFunc.args[0] = JccType.TYPE_INT;
            this.functions[19] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            // The return type is read from jcc_Thread.singleton, so that field must already be set
            // when this line runs.
            newFunc = new JccFunction("currentThread", jcc_Thread.singleton.type, false);
            newFunc.iFunc = 20;
            newFunc.args = new JccType[0];
            this.functions[20] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("usedMemory", JccType.TYPE_INT, false);
            newFunc.iFunc = 21;
            newFunc.args = new JccType[0];
            this.functions[21] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            // Registered as call but dispatched to runProgram. The two strings are a file path and
            // a program name.
            newFunc = new JccFunction("call", JccType.TYPE_VOID, false);
            newFunc.iFunc = 22;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[22] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);

            return;
        }
        // Reached only when compileTime is false.
        this.rng = new Random();
        // getTimeField and getTimeString set it to the moment of the call.
        this.calendar = Calendar.getInstance();
    }
    
    /**
     * The key is a spec string as built by JccFunction.getSpec, so a bare name will not match.
     * Unknown specs give null.
     */
    public JccFunction getFunction(final String name) {
        return (JccFunction)this.functionsBySpec.get(name);
    }
    
    // Case numbers are the iFunc indices assigned in init.
    public Object callFunction(final int iFunc, final Object[] args) {
        switch (iFunc) {
            case 0: {
                this.print((String)args[0]);
                return JccVoid.singleton;
            }
            case 1: {
                this.yield();
                return JccVoid.singleton;
            }
            case 2: {
                this.sleep((Integer)args[0]);
                return JccVoid.singleton;
            }
            case 3: {
                return new Integer(this.currentTime());
            }
            case 4: {
                return new Integer(this.freeMemory());
            }
            case 5: {
                return new Integer(this.totalMemory());
            }
            case 6: {
                // Script booleans are ints: true becomes 1 and false becomes 0. Cases 10 and 11 do
                // the same.
                if (this.platformRequest((String)args[0])) {
                    return new Integer(1);
                }
                return new Integer(0);
            }
            case 7: {
                this.gc();
                return JccVoid.singleton;
            }
            case 8: {
                return new Integer(this.random());
            }
            case 9: {
                // Script byte arrays arrive as Object[] of Integer, and each value is narrowed to
                // a byte. For example, 300 becomes 44 and -1 stays -1.
                final Object[] items = (Object[])args[0];
                final byte[] bytes = new byte[items.length];
                for (int i = 0; i < bytes.length; ++i) {
                    bytes[i] = (byte)(int)(Integer)items[i];
                }
                return this.byteToStr(bytes);
            }
            case 10: {
                if (this.strStartsWith((String)args[0], (String)args[1])) {
                    return new Integer(1);
                }
                return new Integer(0);
            }
            case 11: {
                if (this.strEndsWith((String)args[0], (String)args[1])) {
                    return new Integer(1);
                }
                return new Integer(0);
            }
            case 12: {
                final byte[] bytes = this.strGetBytes((String)args[0]);
                final Integer[] values = new Integer[bytes.length];
                for (int i = 0; i < values.length; ++i) {
                    // Bytes are sign-extended, so byte 0xC3 becomes -61 in the script array.
                    values[i] = new Integer(bytes[i]);
                }
                return values;
            }
            case 13: {
                return new Integer(this.getTimeField((Integer)args[0]));
            }
            case 14: {
                return this.getTimeString();
            }
            case 15: {
                return this.getProperty((String)args[0]);
            }
            case 16: {
                this.sendSMS((String)args[0], (String)args[1]);
                return JccVoid.singleton;
            }
            case 17: {
                // println(s) appends the newline to the text before it is printed.
                this.print((String)args[0] + '\n');
                return JccVoid.singleton;
            }
            case 18: {
                this.print("\n");
                return JccVoid.singleton;
            }
            case 19: {
                return new Integer(this.random((Integer)args[0]));
            }
            case 20: {
                return this.currentThread();
            }
            case 21: {
                return new Integer(this.usedMemory());
            }
            case 22: {
                // Breaks out to the shared JccVoid return below the switch.
                this.runProgram((String)args[0], (String)args[1]);
                break;
            }
        }
        return JccVoid.singleton;
    }
    
    /**
     * Writes to standard output and also appends to the output form that uilib's showOutputForm
     * displays.
     */
    public void print(final String text) {
        System.out.println(text);
        Main.singleton.outputForm.append(text);
    }
    
    public void yield() {
        Thread.yield();
    }
    
    /**
     * Any exception, including an interruption, is swallowed, so the script resumes early without
     * notice.
     */
    public void sleep(final int ms) {
        try {
            Thread.sleep(ms);
        }
        catch (Exception ex) {}
    }
    
    public int currentTime() {
        // Keeps only the low 32 bits of the millisecond clock, so the value can be negative. The
        // difference of two readings is still correct in int arithmetic for spans under about 24
        // days.
        return (int)System.currentTimeMillis();
    }
    
    public int freeMemory() {
        // Narrowed to int, so a heap larger than 2^31 bytes would wrap.
        return (int)Runtime.getRuntime().freeMemory();
    }
    
    public int totalMemory() {
        return (int)Runtime.getRuntime().totalMemory();
    }
    
    public int usedMemory() {
        // Makes two separate runtime reads. For example, 4,000,000 total and 1,500,000 free gives
        // 2,500,000.
        return this.totalMemory() - this.freeMemory();
    }

    public boolean platformRequest(final String url) {
        try {
            // Delegates to the Main singleton. Any exception is printed and reported as false.
            return Main.singleton.platformRequest(url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public void gc() {
        System.gc();
    }
    
    public int random() {
        return this.rng.nextInt();
    }
    
    public String byteToStr(final byte[] bytes) {
        // Decodes with the platform's default encoding.
        return new String(bytes);
    }
    
    public boolean strStartsWith(final String text, final String pref) {
        return text.startsWith(pref);
    }
    
    public boolean strEndsWith(final String text, final String pref) {
        return text.endsWith(pref);
    }
    
    public byte[] strGetBytes(final String str) {
        // Encodes with the platform's default encoding, the same one byteToStr decodes with.
        return str.getBytes();
    }
    
    /**
     * field goes straight to Calendar.get, so scripts must pass Calendar field constants.
     */
    public int getTimeField(final int field) {
        this.calendar.setTime(new Date());
        return this.calendar.get(field);
    }
    
    public String getTimeString() {
        this.calendar.setTime(new Date());
        // Returns Date.toString of the moment just set.
        return this.calendar.getTime().toString();
    }
    
    public String getProperty(final String name) {
        // Returns null when the property is not defined.
        return System.getProperty(name);
    }
    
    public void sendSMS(final String number, final String text) {
        try {
            final MessageConnection conn = (MessageConnection)Connector.open("sms://" + number);
            try {
                final TextMessage message = (TextMessage)conn.newMessage("text");
                message.setPayloadText(text);
                conn.send(message);
            }
            finally {
                conn.close();
            }
        }
        catch (Throwable t) {
            // Any failure, checked or not, reaches the script caller unchanged through
            // sneakyThrow.
            throw sneakyThrow(t);
        }
    }
    
    public int random(final int bound) {
        // The remainder keeps the sign of nextInt(), and Math.abs folds it into 0..|bound|-1. For
        // example, with nextInt() = -7 and bound 5, -7 % 5 is -2 and the result is 2. A bound of 0
        // throws ArithmeticException.
        return Math.abs(this.rng.nextInt() % bound);
    }
    
    public jcc_Thread currentThread() {
        // Each call wraps the calling Java thread in a new script Thread object, so two calls
        // return distinct wrappers around the same thread.
        final jcc_Thread thread = new jcc_Thread();
        thread.thread = Thread.currentThread();
        return thread;
    }
    
    private void runProgram(final String file, final String prog) {
        try {
            String program = "";
            DataInputStream in;
            // A path starting with a slash is read as a resource bundled with the application.
            // Anything else is opened as a Generic Connection Framework URL.
            if (file.startsWith("/")) {
                in = new DataInputStream(this.getClass().getResourceAsStream(file));
            }
            else {
                in = Connector.openDataInputStream(file);
            }
            int b;
            try {
                while ((b = in.read()) != -1) {
                    // Each byte is widened to a char one at a time, so the contents must be
                    // single-byte text.
                    program += (char)b;
                }
            }
            finally {
                in.close();
            }
            // A nested VM is built from the loaded text, parsed, and then prog is started in it.
            // System.gc runs once startProgram returns.
            final JccVM vm = new JccVM(program.getBytes());
            vm.parse();
            vm.startProgram(prog);
            System.gc();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and checked exceptions pass straight
        // through. The RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(t).
        throw (T)thrown;
    }
}
