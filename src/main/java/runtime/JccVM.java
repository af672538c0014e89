/*
 * Runs a compiled program, held as a byte array, on a stack machine, and can also print the same
 * bytes as readable assembly. parse must run before startProgram: it reads the header of library
 * names and function entries, loads each library by reflection and fills the tables that CALL and
 * the entry-function lookup use. startProgram enters the entry function, then mainLoop decodes
 * two-byte opcodes at pc until that function returns or stop clears running. Values live on one
 * shared operand stack as Integer, Float, String, Object[] and library objects, with bools and
 * chars held as Integer. Each call's locals sit in a frame array selected by frameTop; disasm and
 * disasm_func read the same format through their own streams and leave the execution state alone.
 */
package runtime;

import common.JccObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import library.BaseLibrary;

/**
 * Header layout: a 4-byte library count and that many names, then a 4-byte function count and, per
 * function, a name, a 4-byte body start offset and a 4-byte body length. Each body begins with a
 * 4-byte local count and, per local, a 4-byte type code and a name, followed by the instructions.
 */
public class JccVM implements JccRuntimeConst {
    
    // JCC bytecode
    private byte[] bytecode;
    
    // bytecode parse result
    private int[] funcStarts;
    /**
     * funcStarts and funcLengths run parallel to funcNames: entry i of each describes the function
     * whose name maps to i in funcIndexByName.
     */
    private int[] funcLengths;
    
    // current instuction pointer
    private int pc;
    
    // operands stack
    private Object[] stack = new Object[128];
    /**
     * Index of the top value, -1 when empty; push pre-increments, so the 128-slot array throws
     * ArrayIndexOutOfBoundsException on a 129th live value, return addresses included.
     */
    private int stackTop;
    
    // function frames 
    private Object[][] frames = new Object[128][];
    /**
     * Index of the current call's locals array; each local call adds a frame and RET or RETV drops
     * one, so at most 128 calls can be nested.
     */
    private int frameTop;
    
    /**
     * Indexed by the library byte of CALL and new-object instructions, in the order the header
     * lists the libraries.
     */
    private BaseLibrary[] libraries;
    
    /**
     * Maps a function name to its index in funcNames, funcStarts and funcLengths; if the header
     * repeats a name, the later index replaces the earlier one.
     */
    private Hashtable funcIndexByName;
    private String[] funcNames;
    
    /**
     * Checked before each instruction; startProgram sets it only after the entry frame is built,
     * and stop clears it so the loop exits before the next opcode.
     */
    private boolean running;

    /**
     * Only stores the array; nothing is read until parse or disasm.
     */
    public JccVM(byte[] bytecode) {
        this.bytecode = bytecode;
    }

    /**
     * Parses byte code and fills data structures.
     */
    public void parse() throws IOException {
        // Reads from offset 0 through its own stream, so pc is untouched; function bodies are
        // reached later through funcStarts, not by reading on here.
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytecode));
        
        // imported libs
        int libCount = data.readInt();
        this.libraries = new BaseLibrary[libCount];
        int i;
        
        for (i=0; i < libCount; i++) {
            String library = readName(data);
            
            try {
                // Each name is resolved as a class in the library package and built through its
                // no-argument constructor; any failure here or in init becomes an IOException
                // naming the library, so parse stops at the first library that cannot load.
                this.libraries[i] = (BaseLibrary) Class.forName("library." + library).newInstance();
                this.libraries[i].init(false);
                
            } catch (Exception ex) {
                throw new IOException("can't load library " + library);
            }
        }

        // functions
        int funcCount = data.readInt();
        this.funcStarts = new int[funcCount];
        this.funcNames = new String[funcCount];
        this.funcLengths = new int[funcCount];
        this.funcIndexByName = new Hashtable();
        
        for (i=0; i < funcCount; i++) {
            String function = readName(data);
            this.funcIndexByName.put(function, new Integer(i));  // save index
            this.funcNames[i] = function;
            
            // An absolute offset into bytecode where the function's locals header begins; callFunc
            // sets pc there.
            funcStarts[i] = data.readInt();
            
            // save func bytes count too
            this.funcLengths[i] = data.readInt();
        }
        
        data.close();
    }
    
    /**
     * Also carries return addresses: callFunc pushes the caller's pc as an Integer beneath the
     * callee's values.
     */
    public void push(Object item) {
        stack[ ++stackTop ] = item;
    }
    
    /**
     * Reads the top slot, clears it so the array keeps no reference to a popped value, then lowers
     * stackTop; on an empty stack the index is -1 and the read throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object pop() {
        Object item = stack[ stackTop ];
        stack[ stackTop ] = null;  // remove reference
        stackTop--;
        
        return item;
    }
    
    /**
     * Expects parse to have run; an unknown mainFunc makes the table lookup return null, and the
     * unboxing throws NullPointerException.
     */
    public void startProgram(String mainFunc) {
        // pc starts at -1 so that callFunc pushes -1 as the entry function's return address; when
        // its RET or RETV pops that, pc becomes -1 and mainLoop's condition ends the run.
        pc = -1;
        stackTop = -1;
        frameTop = -1;
        
        // execute main function with empty args list
        callFunc(-1, ((Integer) funcIndexByName.get(mainFunc)).intValue(), 0);

        // Set only after callFunc, which for a local function just positions pc and builds the
        // frame without running anything.
        running = true;

        // main instructions loop
        mainLoop();
    }
    
    /**
     * Stops VM. 
     */
    public void stop() {
// Clearing running takes effect only at the loop test, so the instruction in progress, including
// any call it makes, finishes first; pc and both stacks are left as they are.
System.out.println("stop vm");
        
        running = false;
    }

    /**
     * libIndex -1 selects a function of this program and any other value an entry of libraries.
     * Arguments are popped last first, so args[0] is the value pushed first: with 10 then 20
     * pushed and argCount 2, args is {10, 20}.
     */
    public void callFunc(int libIndex, int funcIndex, int argCount) {
        Object[] args = new Object[argCount];
        
        for (int i = argCount-1; i >= 0; i--)
            args[i] = pop();
        
        if (libIndex == -1) {
        
            // get starting function's instruction
            int funcStart = this.funcStarts[funcIndex];
        
            // push pc to return address
            this.push(new Integer(pc));
            
            // set starting instruction to pc
            pc = funcStart;
        
            // read local variables
            int localsCount = readInt();
            // Each local call gets a fresh locals array sized from the function's header; the
            // header is read through pc, so after this loop pc points at the first instruction.
            frames[ ++frameTop ] = new Object[localsCount];
            for (int i=0; i < localsCount; i++) {
                // The type code and name are read for every local, even one an argument fills,
                // because that is the only way pc gets past them.
                int varType = readInt();
                readStr();  // variable name is skipped
                
                // The first argCount locals are the parameters in order; if argCount exceeds
                // localsCount, the extra arguments are dropped.
                if (i < argCount) {
                    frames[frameTop][i] = args[i];
                    
                } else if (varType == 22) {  // string
                    // Type code 22 gets an empty string, 26 a zero Float and every other code a
                    // zero Integer, the same defaults the new-array instruction gives primitive
                    // elements.
                    frames[frameTop][i] = new String("");
                    
                } else if (varType == 26) {  // float
                    frames[frameTop][i] = new Float(0);
                    
                } else {
                    frames[frameTop][i] = new Integer(0);
                }
            }
            
            
        } else {
            // library func
            
            try {
                // A result other than JccVoid is pushed as the call's value; a void result leaves
                // the stack as it was once the arguments were removed.
                Object result = libraries[libIndex].callFunction(funcIndex, args);
                
                // push function result
                if (!(result instanceof JccVoid))
                    push(result);
                
            } catch (Exception ex) {
                // The trace is printed and the exception is rethrown through failure; mainLoop and
                // startProgram catch nothing, so it ends the run and leaves startProgram.
                ex.printStackTrace();
                throw failure(ex);
            }
        }
    }
    
    /**
     * Same result rule as a library CALL; the caller must already have popped the object and its
     * arguments.
     */
    public void invoke(JccObject object, int methodIndex, Object[] args) {
        try {
            Object result = object.callFunc(methodIndex, args);
        
            // push function result
            if (!(result instanceof JccVoid))
                push(result);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            throw failure(ex);
        }
    }
    
    /**
     * A failed call leaves no value on the stack, so the program ends with its failure.
     */
    private static RuntimeException failure(Exception ex) {
        // A RuntimeException passes through unchanged; any other exception is wrapped with only
        // its toString text, so it is not attached as the cause.
        return ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex.toString());
    }
    
    /**
     * A name or string constant as the compiler writes it: a 2-byte length, then the bytes in the
     * default charset, the way readStr reads them.
     */
    private static String readName(DataInputStream data) throws IOException {
        // The length is read unsigned, so it can run to 65535 bytes; readFully throws EOFException
        // if the data ends first.
        byte[] bytes = new byte[data.readUnsignedShort()];
        data.readFully(bytes);
        return new String(bytes);
    }
    
    /**
     * Big-endian 32-bit read at pc that moves pc by 4; masking each byte with 0xFF stops sign
     * extension, so bytes 00 00 01 FF give 511 rather than -1.
     */
    public int readInt() {
        int result = (((int)bytecode[pc++]&0xFF) << 24) 
                     | (((int)bytecode[pc++]&0xFF) << 16)
                     | (((int)bytecode[pc++]&0xFF) << 8)
                     | ((int)bytecode[pc++]&0xFF);
                     
        return result;
    }
    
    /**
     * Big-endian signed 16-bit read that moves pc by 2; the cast to short keeps the sign, so FF FE
     * gives -2, which the jump instructions use as a backward offset.
     */
    public int readShort() {
        int result = (short) (((short)bytecode[pc++] << 8) 
                     | ((short)bytecode[pc++] & 0xFF));

        return result;
    }
    
    /**
     * Same layout as readName, a 2-byte length then the bytes, but read from bytecode at pc, which
     * ends just past the string.
     */
    public String readStr() {
        int len = readShort();
        byte[] bytes = new byte[len];
        
        for (int i=0; i < len; i++)
            bytes[i] = bytecode[pc++];
            
        return new String(bytes);
    }
    
    /**
     * Each pass reads a 2-byte opcode at pc, pops its operands, pushes any result and leaves pc at
     * the next instruction or a jump target. Binary operations pop the right operand first, so the
     * left is pushed first: pushing 7 then 2 and running SUB leaves 5.
     */
    public void mainLoop() {

        while (pc != -1 && running) {
            // Java evaluates the left pc++ first, so the first byte is the high byte: 00 1A
            // decodes to 26, CALL.
            int op = (bytecode[pc++] << 8) | bytecode[pc++];

            if (op == 1) {  // INT_TO_STR
                Integer number = (Integer) pop();
                
                push(number.toString());
                
            } else if (op == 3) {  // char code to string
                Integer charCode = (Integer) pop();
                
                // Pushes the one-character string for the code, so 65 gives "A", unlike op 48,
                // which gives the digits "65".
                push(new String("" + (char)charCode.intValue()));
                
            } else if (op == 2) {  // CONCAT_STR
                // Both operands must already be Strings, or the cast throws ClassCastException.
                String operand2 = (String) pop();
                String operand1 = (String) pop();
                
                push(operand1 + operand2);
                
            } else if (op == 4) {  // COND_OR
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                // Both operands were evaluated before this opcode, so nothing short-circuits here;
                // any nonzero value counts as true and the result is 1 or 0, e.g. 0 and 5 give 1.
                int result = (((operand1.intValue() == 0) && (operand2.intValue() == 0)) ? 0 : 1);

                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));

            } else if (op == 5) {  // COND_AND
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                // 2 and 4 give 1 here, while the bitwise AND of op 8 gives 0.
                int result = (((operand1.intValue() != 0) && (operand2.intValue() != 0)) ? 1 : 0);

                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));


            } else if (op == 6) {  // OR
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                push(new Integer(operand1.intValue() | operand2.intValue()));

            } else if (op == 8) {  // AND
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                push(new Integer(operand1.intValue() & operand2.intValue()));
                
            } else if (op == 7) {  // XOR
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                push(new Integer(operand1.intValue() ^ operand2.intValue()));
                
            } else if (op == 20) {  // shift left
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                // Java uses only the low 5 bits of the count, so a count of 33 shifts by 1.
                push(new Integer(operand1.intValue() << operand2.intValue()));
                
            } else if (op == 21) {  // shift right
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                // Arithmetic shift that copies the sign bit in, so -8 >> 1 gives -4.
                push(new Integer(operand1.intValue() >> operand2.intValue()));
                
            } else if (op == 9 && !(stack[stackTop] instanceof Float)) {  // EQ
                // By value: ints, bools and chars are Integers, strings are Strings.
                Object operand2 = pop();
                // The guard on this branch peeks at the right operand without popping; if it is a
                // Float, the branch is skipped and the float == branch below takes opcode 9, so
                // one opcode serves both kinds. Values of different classes are unequal: Integer 1
                // and String "1" give 0.
                Object operand1 = pop();

                int result = (operand1.equals(operand2)) ? 1 : 0;
                
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));
                    
            } else if (op == 10 && !(stack[stackTop] instanceof Float)) {  // NEQ
                // By value: ints, bools and chars are Integers, strings are Strings.
                Object operand2 = pop();
                Object operand1 = pop();

                // The same Float peek as for EQ decides between this branch and the float !=
                // branch below.
                int result = (!operand1.equals(operand2)) ? 1 : 0;
                
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));
                    
            } else if (op == 91) {  // reference equality
                Object operand2 = pop();
                Object operand1 = pop();

                // Compares identity, not value: two distinct String objects with the same text
                // give 0, and two nulls give 1.
                push(new Integer(operand1 == operand2 ? 1 : 0));
                    
            } else if (op == 92) {  // reference inequality
                Object operand2 = pop();
                Object operand1 = pop();

                push(new Integer(operand1 != operand2 ? 1 : 0));
                    
            } else if (op == 11 && !(stack[stackTop] instanceof Float)) {  // LT
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                int result;
                              
                // Opcodes 11 to 14 compare Integers here; when the right operand is a Float, the
                // guard sends them to the float branches below, which share these opcodes.
                result = (operand1.intValue() < operand2.intValue()) ? 1 : 0;
            
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));

            } else if (op == 12 && !(stack[stackTop] instanceof Float)) {  // GT
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                int result;
                              
                result = (operand1.intValue() > operand2.intValue()) ? 1 : 0;
            
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));

            } else if (op == 13 && !(stack[stackTop] instanceof Float)) {  // LE
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                int result;
                              
                result = (operand1.intValue() <= operand2.intValue()) ? 1 : 0;
            
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));

            } else if (op == 14 && !(stack[stackTop] instanceof Float)) {  // GE
                Integer operand2 = (Integer) pop();
                Integer operand1 = (Integer) pop();

                int result;
                              
                result = (operand1.intValue() >= operand2.intValue()) ? 1 : 0;
            
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));

            } else if (op == 15) {  // ADD
                Integer right = (Integer) pop();
                Integer left = (Integer) pop();
                
                // int arithmetic wraps on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE;
                // strings are joined by CONCAT_STR, not here.
                push(new Integer(left.intValue() + right.intValue()));
                
            } else if (op == 16) {  // SUB
                Integer right = (Integer) pop();
                Integer left = (Integer) pop();
                
                push(new Integer(left.intValue() - right.intValue()));
                
            } else if (op == 17) {  // MUL
                Integer right = (Integer) pop();
                Integer left = (Integer) pop();
                
                push(new Integer(left.intValue() * right.intValue()));
                
            } else if (op == 18) {  // DIV
                Integer right = (Integer) pop();
                Integer left = (Integer) pop();
                
                // Truncates toward zero, so -7 / 2 is -3, and a zero divisor throws
                // ArithmeticException, which mainLoop does not catch.
                push(new Integer(left.intValue() / right.intValue()));
                
            } else if (op == 19) {  // MOD
                Integer right = (Integer) pop();
                Integer left = (Integer) pop();
                
                // The sign follows the left operand: -7 % 3 gives -1.
                push(new Integer(left.intValue() % right.intValue()));
                
            } else if (op == 22) {  // BIT_COMPL
                Integer operand = (Integer) pop();

                // ~x equals -x - 1, so 5 becomes -6.
                push(new Integer(~operand.intValue()));
                
            } else if (op == 23) {  // NOT
                Integer operand = (Integer) pop();

                // 0 gives 1; any other value, even -3, gives 0.
                int result = (operand.intValue() == 0) ? 1 : 0;
                
                if (result != 0)
                    push(new Integer(1));
                else 
                    push(new Integer(0));
                
            } else if (op == 75) {  // float add
                Float right = (Float) pop();
                Float left = (Float) pop();

                // Float operands only; an Integer here throws ClassCastException, so ints are
                // first turned into Floats by op 38 or 59.
                push(new Float(left.floatValue() + right.floatValue()));
                
            } else if (op == 77) {  // float sub
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Float(left.floatValue() - right.floatValue()));
                
            } else if (op == 76) {  // float div
                Float right = (Float) pop();
                Float left = (Float) pop();

                // Float division by zero throws nothing: 1 / 0 gives Infinity and 0 / 0 gives NaN.
                push(new Float(left.floatValue() / right.floatValue()));
                
            } else if (op == 78) {  // float mul
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Float(left.floatValue() * right.floatValue()));
                
            } else if (op == 9) {  // float ==
                Float right = (Float) pop();
                Float left = (Float) pop();

                // Reached only when the right operand is a Float, since the earlier op 9 branch
                // refused it; the left must be a Float too, or the cast throws. NaN == NaN gives
                // 0.
                push(new Integer(left.floatValue() == right.floatValue() ? 1 : 0));
                
            } else if (op == 10) {  // float !=
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Integer(left.floatValue() != right.floatValue() ? 1 : 0));
                
            } else if (op == 12) {  // float >
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Integer(left.floatValue() > right.floatValue() ? 1 : 0));
                
            } else if (op == 11) {  // float <
                Float right = (Float) pop();
                Float left = (Float) pop();

                // Every ordered comparison involving NaN gives 0.
                push(new Integer(left.floatValue() < right.floatValue() ? 1 : 0));
                
            } else if (op == 14) {  // float >=
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Integer(left.floatValue() >= right.floatValue() ? 1 : 0));
                
            } else if (op == 13) {  // float <=
                Float right = (Float) pop();
                Float left = (Float) pop();

                push(new Integer(left.floatValue() <= right.floatValue() ? 1 : 0));
                
            } else if (op == 24) {  // ICONST
                // The 4-byte operand follows the opcode, and readInt moves pc past it.
                push(new Integer(readInt()));
                
            } else if (op == 74) {  // float constant
                int num = readInt();
                
                // The operand holds IEEE 754 bits, so 3F 80 00 00 pushes 1.0.
                push(new Float(Float.intBitsToFloat(num)));
                
            } else if (op == 25) {  // string constant
                // Each execution builds a new String object, so two runs of the same constant are
                // different objects under op 91.
                push(new String(readStr()));
                
            } else if (op == 26) {  // CALL
                // The library index is one signed byte, so FF reads as -1 and selects a function
                // of this program; the function index and argument count follow as 4-byte ints.
                // Once they are read, pc points at the next instruction, which callFunc saves as
                // the return address.
                int libIndex = bytecode[pc++];   // lib index
                int libFuncIndex = readInt();

                int argCount = readInt();
                    
                callFunc(libIndex, libFuncIndex, argCount);
                
            } else if (op == 90) {  // push null
                
                // null is an ordinary stack value; it can be stored in locals or arrays and
                // compared with ops 91 and 92.
                push(null);
                
            } else if (op == 27) {  // SETLOCAL
                // Indexes the current frame only; the value is popped, and an index outside the
                // frame throws ArrayIndexOutOfBoundsException.
                int varId = readShort();
             
                frames[frameTop][varId] = pop();
                
            } else if (op == 28) {  // POP
                pop();
                
            } else if (op == 29) {  // PUSHLOCAL
                int varId = readShort();

                push(frames[frameTop][varId]);
                
            } else if (op == 30) {  // duplicate top
                // Pushes the same reference twice, so for arrays or library objects both copies
                // refer to one object.
                Object object = pop();
                push(object);
                push(object);
                
            } else if (op == 31) {  // RET
                // Expects the return value on top and the caller's return address directly beneath
                // it, so the function must leave nothing else above the address.
                Object object = pop();
                
                // jump back
                pc = ((Integer) pop()).intValue();
                
                // set return value
                push(object);
                
                // Only the index drops; the old locals array stays in frames until the next call
                // overwrites that slot.
                frameTop--;
                
            } else if (op == 32) {  // RETV
                
                // jump back
                pc = ((Integer) pop()).intValue();
                
                // For functions without a value, only the return address is popped, so it must be
                // the top value at this point.
                frameTop--;
                
            } else if (op == 63) {  // COND_IF
                // Both offsets are signed and measured from pc after the second one: with pc at
                // 100 after reading, offsets 6 and -20 go to 106 if the popped value is nonzero
                // and to 80 otherwise.
                int label1 = readShort();
                int label2 = readShort();
                
                if (((Integer) pop()).intValue() != 0)
                    pc += label1;
                else
                    pc += label2;
                    
            } else if (op == 65) {  // JMP
                // Measured from just after the 2-byte offset, as in COND_IF; an offset of 0
                // continues with the next instruction.
                int label = readShort();
                
                pc += label;
                
            } else if (op == 66) {  // COND_JMP
                // Jumps only on a nonzero value; on zero, pc already points at the following
                // instruction.
                int label1 = readShort();
                
                if (((Integer) pop()).intValue() != 0)
                    pc += label1;
                
            } else if (op == 67) {  // new array
                // Operand bytes: the type, then either one element-type byte (type 1) or a library
                // byte and a type byte, then the dimension count, each read as one signed byte.
                int type = bytecode[pc++];
                int elementType = -1;
                int entryLibIndex = 0;
                int entryTypeIndex = 0;
                
                if (type == 1) {
                    elementType = bytecode[pc++];
                    
                } else {
                    entryLibIndex = bytecode[pc++];
                    entryTypeIndex = bytecode[pc++];
                }
                    
                int columnCount = bytecode[pc++];
                
                // The first size popped lands in dimensionSizes[0], but newFilledArray builds the
                // outermost level from the last index: with 2 then 3 pushed and two dimensions,
                // sizes become {3, 2} and the result is 2 arrays of 3 elements each.
                int[] dimensionSizes = new int[columnCount];
                
                // fill array dimensions 
                for (int i=0; i < columnCount; i++) {
                    // read next columns size
                    dimensionSizes[i] = ((Integer) pop()).intValue();
                }
                
                Object[] array = null;
                
                // create array for this dimension 
                if (type == 1) {
                    switch (elementType) {
                        case 22:
                            array = newFilledArray(columnCount, dimensionSizes, "");
                            break;
                    
                        case 26:
                            array = newFilledArray(columnCount, dimensionSizes, new Float(0));
                            break;
                    
                        default:
                            array = newFilledArray(columnCount, dimensionSizes, new Integer(0));
                            break;
                    }
                } else {
                    // Arrays of library types start with every element null.
                    array = newFilledArray(columnCount, dimensionSizes, null);
                }                    
                    
                push(array);
                
                    
            } else if (op == 68) {  // array load
                // Pops the index, then the array, so the array is pushed first; for a
                // multidimensional array the element is itself an Object[], and an out-of-range
                // index throws ArrayIndexOutOfBoundsException.
                int index = ((Integer) pop()).intValue();
                Object[] array = (Object[])((Object[]) pop());
                
                push(array[index]);

                
            } else if (op == 69) {  // array store
                // Stack order is array, value, index, with the index on top; nothing is pushed
                // back, so the stored value is consumed.
                int index = ((Integer) pop()).intValue();
                Object value = pop();
                Object[] array = (Object[]) ((Object[]) pop());
                
                array[index] = value;
                
            } else if (op == 70) {  // array length
                Object[] array = (Object[]) ((Object[]) pop());
                
                // For a multidimensional array this is the length of the outermost level only.
                push(new Integer(array.length));
                
            } else if (op == 71) {  // string length
                String string = (String)pop();
                
                push(new Integer(string.length()));
                
            } else if (op == 72) {  // new library object
                // Two signed bytes select the library and its object type; whatever createObject
                // returns is pushed, with no JccVoid check.
                int libId = bytecode[pc++];
                byte objectId = bytecode[pc++];
                
                push(libraries[libId].createObject(objectId));
                
            } else if (op == 73) {  // invoke object method
                // These operands are 4-byte ints, unlike the one-byte fields of op 72; the object
                // lies beneath the arguments, so it is pushed before them.
                int methodId = readInt();
                int argCount = readInt();
                
                Object[] args = new Object[argCount];
                
                for (int i = argCount-1; i >= 0; i--)
                    args[i] = pop();
            
                // A value that is not a JccObject throws ClassCastException; null passes the cast,
                // and the call then fails with a NullPointerException that invoke rethrows.
                JccObject object = (JccObject) pop();
                
                invoke(object, methodId, args);
                
            } else if (op >= 33 && op <= 62) {  // casts
 
                // Integer-backed types stay Integer objects and only the value changes;
                // conversions to bool give 0 or 1.
                if (op == 33) {  // INT_TO_BOOL
                    int val = ((Integer) pop()).intValue();
                    
                    if (val != 0)
                        push(new Integer(1));
                    else 
                        push(new Integer(0));
                    
                } else if (op == 34) {  // INT_TO_BYTE
                    int val = ((Integer) pop()).intValue();
                    
                    // Keeps the low 8 bits, signed: 200 becomes -56.
                    push(new Integer((byte) val));
                    
                } else if (op == 35) {  // INT_TO_CHAR
                    int val = ((Integer) pop()).intValue();
                    
                    // Keeps the low 16 bits, unsigned: -1 becomes 65535.
                    push(new Integer((char) val));
                    
                } else if (op == 36) {
                    int val = ((Integer) pop()).intValue();
                    
                    // Keeps the low 16 bits, signed: 70000 becomes 4464.
                    push(new Integer((short) val));
                    
                } else if (op == 38) {
                    int val = ((Integer) pop()).intValue();
                    
                    // Large ints lose precision: 16777217 becomes 1.6777216E7.
                    push(new Float(val));
                    
                } else if (op == 37) {  // INT_TO_STRING
                    int val = ((Integer) pop()).intValue();
                    
                    push(Integer.toString(val));
                    
                } else if (op == 39) {  // BOOL_TO_INT
                    int val = ((Integer) pop()).intValue();
                    
                    // No change, since a bool is already held as 0 or 1.
                    push(new Integer(val));
                    
                } else if (op == 40) {  // BOOL_TO_BYTE
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 41) {  // BOOL_TO_CHAR
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 42) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 43) {  // BOOL_TO_STRING
                    int val = ((Integer) pop()).intValue();
                    
                    // Any nonzero value prints as true.
                    push(val != 0 ? "true" : "false");
                    
                } else if (op == 44) {  // CHAR_TO_INT
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 45) {  // CHAR_TO_BYTE
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer((byte) val));
                    
                } else if (op == 46) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer((short) val));
                    
                } else if (op == 47) {  // CHAR_TO_BOOL
                    int val = ((Integer) pop()).intValue();
                    
                    if (val != 0)
                        push(new Integer(1));
                    else 
                        push(new Integer(0));
                    
                } else if (op == 48) {  // CHAR_TO_STRING
                    int val = ((Integer) pop()).intValue();
                    
                    // Pushes decimal digits, not the character: 65 gives "65".
                    push(Integer.toString(val));
                    
                } else if (op == 49) {  // BYTE_TO_INT
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 50) {  // BYTE_TO_CHAR
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 51) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer((short)val));
                    
                } else if (op == 52) {  // BYTE_TO_BOOL
                    int val = ((Integer) pop()).intValue();
                    
                    if (val != 0)
                        push(new Integer(1));
                    else 
                        push(new Integer(0));
                    
                } else if (op == 53) {  // BYTE_TO_STRING
                    int val = ((Integer) pop()).intValue();
                    
                    push(Integer.toString(val));
                    
                } else if (op == 54) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 55) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer((char)val));
                    
                } else if (op == 56) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer(val));
                    
                } else if (op == 57) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Integer((byte)val));
                    
                } else if (op == 59) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(new Float(val));
                    
                } else if (op == 58) {
                    int val = ((Integer) pop()).intValue();
                    
                    push(Integer.toString(val));
                    
                } else if (op == 61) {  // float to string
                    float val = ((Float) pop()).floatValue();
                    
                    // Float.toString gives, e.g., "2.0" for 2.
                    push(new Float(val).toString());
                    
                } else if (op == 60) {  // float to int
                    float val = ((Float) pop()).floatValue();
                    
                    // Truncates toward zero, so -2.7 gives -2; NaN gives 0, and values past the
                    // int range clamp to Integer.MIN_VALUE or MAX_VALUE.
                    push(new Integer((int)val));
                    
                } else if (op == 62) {  // STRING_TO_INT
                    String val = (String) pop();
                    
                    // Integer.parseInt accepts an optional sign and decimal digits; anything else,
                    // including "" or " 5", throws NumberFormatException out of the loop.
                    push(new Integer(Integer.parseInt(val)));
                    
                } else {
                    System.out.println("invalid cast opcode " + op);
                }
                
            } else {
                // Only a message is printed; nothing is popped and pc is already past the two
                // opcode bytes, so the next bytes are read as the following opcode.
                System.out.println("invalid opcode " + op);
            }
        }
    }

    /**
     * Builds one level per call, recursing with columnCount-1, so dimensionSizes[columnCount-1]
     * sizes the outermost level and dimensionSizes[0] the innermost. Every leaf slot holds the
     * same emptyItem instance; a zero size gives an empty level with nothing built beneath it, and
     * a negative size throws NegativeArraySizeException.
     */
    private Object[] newFilledArray(int columnCount, int[] dimensionSizes, Object emptyItem) {
        Object[] array = new Object[dimensionSizes[columnCount-1]];
                        
        if (columnCount > 1) {
            // multi-dimension array, create each sub-array
            for (int j=0; j < dimensionSizes[columnCount-1]; j++)
                array[j] = newFilledArray(columnCount-1, dimensionSizes, emptyItem);
            
        } else {
            // set every array item to the empty item
            for (int j=0; j < array.length; j++)
                array[j] = emptyItem;
        }

        return array;
    }

    /**
     * Displays byte code.
     */
    public void disasm() throws IOException {
        // Reads the header with its own stream in the same order as parse, but only prints names;
        // no library is loaded and no VM field changes.
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytecode));
        
        // imported libs
        int i;
        int libCount = data.readInt();
        
        System.out.println(".imports");
        for (i=0; i < libCount; i++) {
            String library = readName(data);
        
            System.out.println("  " + library);
        }
        System.out.println(".end");
        System.out.println();
        
        // functions
        int funcCount = data.readInt();
        
        // Header entries are read one after another, and each body is printed as soon as its entry
        // is read, through a separate stream positioned at its start.
        for (i=0; i < funcCount; i++) {
            String functionName = readName(data);
            
            int funcStart = data.readInt();
            int funcBytes = data.readInt();
            
            disasm_func(functionName, funcStart, funcBytes);
        }
    }
    
    /**
     * Reads operands from a stream over bytecode from start, while a separate counter tracks the
     * absolute offset of the next byte, so jump targets, which are offsets into bytecode, can be
     * matched to positions.
     */
    public void disasm_func(String functionName, int start, int bytesCount) throws IOException {
        
        System.out.println(".proc " + functionName);
        
        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytecode, start, bytecode.length - start));

        // p, and i later on, must grow by exactly the bytes each read consumes, or label positions
        // drift away from the stream.
        int p = start;
        int varCount = data.readInt();
        p += 4;

        System.out.println("  .locals");
        
        for (int i=0; i < varCount; i++) {
            int type = data.readInt();
            p += 4;
            
            String name = readName(data);
            // 2 for the length prefix plus the name's bytes, the amount readName consumed.
            p += 2 + name.getBytes().length;

            System.out.println("    " + name + " " + type);
        }
        System.out.println("  .endlocals");

        // Each entry is {absolute target as Integer, label name}, added as jump instructions are
        // read.
        Vector labels = new Vector();
        
        int labelCounter = 0;
        
        // read instruction; i is advanced inside the loop
        for (int i=p; i < start + bytesCount; ) {
            
            // generate label if exists
            for (int k=0; k < labels.size(); k++) {
                // Only labels already collected can print, so a target gets its label line when
                // its jump appears earlier in the listing.
                Object[] item = (Object[]) labels.elementAt(k);
                int labelStart = ((Integer) item[0]).intValue();
                
                // Labels hold the absolute position the VM jumps to.
                if (labelStart == i)
                    System.out.println(item[1] + ":");
            }
            
            // i moves past the 2 opcode bytes to stay in step with the stream's readShort.
            i++;
            i++;
            short op = data.readShort();
            
            if (op == 1)
                System.out.println(" INT_TO_STR");
                
            else if (op == 2)
                System.out.println(" CONCAT_STR");
                
            else if (op == 4)
                System.out.println(" COND_OR");
                
            else if (op == 5)
                System.out.println(" COND_AND");
                
            else if (op == 6)
                System.out.println(" OR");
                
            else if (op == 8)
                System.out.println(" AND");
                
            else if (op == 7)
                System.out.println(" XOR");
                
            else if (op == 9)
                System.out.println(" EQ");
                
            else if (op == 10)
                System.out.println(" NEQ");
                
            else if (op == 11)
                System.out.println(" LT");
                
            else if (op == 12)
                System.out.println(" GT");
                
            else if (op == 13)
                System.out.println(" LE");
                
            else if (op == 14)
                System.out.println(" GE");
                
            else if (op == 15)
                System.out.println(" ADD");
                
            else if (op == 16)
                System.out.println(" SUB");
                
            else if (op == 17)
                System.out.println(" MUL");
                
            else if (op == 18)
                System.out.println(" DIV");
                
            else if (op == 19)
                System.out.println(" MOD");
                
            else if (op == 22)
                System.out.println(" BIT_COMPL");
                
            else if (op == 23)
                System.out.println(" NOT");
                
            else if (op == 24) {
                System.out.println(" ICONST " + data.readInt());
                i += 4;
                
            } else if (op == 25) {
                String str = readName(data);
                
                System.out.println(" STR " + str);
                
                // 2 length bytes plus the string's bytes.
                i += 2 + str.getBytes().length;
                
            } else if (op == 26) {
                // The library byte is taken straight from bytecode at i, and data.read() skips the
                // same byte in the stream to keep the two in step; the two ints that follow
                // account for i += 8.
                int lib = bytecode[i++];
                data.read();
                int func = data.readInt();
                int argCount = data.readInt();
                i += 8;
                
                System.out.println(" CALL " + lib + " " + func + " " + argCount);
                
            } else if (op == 27) {
                System.out.println("SETLOCAL " + data.readShort());
                i += 2;
                
            } else if (op == 28) {
                System.out.println("POP");

            } else if (op == 29) {
                System.out.println("PUSHLOCAL " + data.readShort());
                i += 2;
                
            } else if (op == 31) {
                
                System.out.println("RET");

            } else if (op == 32) {
                
                System.out.println("RETV");

            } else if (op == 33) {
                System.out.println("INT_TO_BOOL");
                
            } else if (op == 34) {
                System.out.println("INT_TO_BYTE");
                
            } else if (op == 35) {
                System.out.println("INT_TO_CHAR");

            } else if (op == 37) {
                System.out.println("INT_TO_STRING");
                
            } else if (op == 39) {
                System.out.println("BOOL_TO_INT");
                
            } else if (op == 40) {
                System.out.println("BOOL_TO_BYTE");
                
            } else if (op == 41) {
                System.out.println("BOOL_TO_CHAR");

            } else if (op == 43) {
                System.out.println("BOOL_TO_STRING");
                
            } else if (op == 44) {
                System.out.println("CHAR_TO_INT");
                
            } else if (op == 45) {
                System.out.println("CHAR_TO_BYTE");

            } else if (op == 47) {
                System.out.println("CHAR_TO_BOOL");
                
            } else if (op == 48) {
                System.out.println("CHAR_TO_STRING");
                
            } else if (op == 49) {
                System.out.println("BYTE_TO_INT");
                
            } else if (op == 50) {
                System.out.println("BYTE_TO_CHAR");

            } else if (op == 52) {
                System.out.println("BYTE_TO_BOOL");
                
            } else if (op == 53) {
                System.out.println("BYTE_TO_STRING");

            } else if (op == 62) {
                System.out.println("STRING_TO_INT");

            } else if (op == 63) {
                // Both offsets are read before either target is computed, so both targets use i
                // after the second offset, as the VM's COND_IF does: with i at 100, offset 6
                // labels 106.
                short label1 = (short) data.readShort();
                int label1Index = labelCounter++;
                i += 2;
                short label2 = (short) data.readShort();
                int label2Index = labelCounter++;
                i += 2;
                
                Object[] label1Data = new Object[2];
                label1Data[0] = new Integer(i + label1);
                label1Data[1] = "label" + label1Index;
                Object[] label2Data = new Object[2];
                label2Data[0] = new Integer(i + label2);
                label2Data[1] = "label" + label2Index;
                
                labels.addElement(label1Data);
                labels.addElement(label2Data);
                
                System.out.println("COND_IF " + label1Data[1] + " " + label2Data[1]);
                
            } else if (op == 65) {
                int label1 = data.readShort();
                int label1Index = labelCounter++;
                i += 2;

                Object[] label1Data = new Object[2];
                // The target is i after the offset, as the VM computes it for JMP.
                label1Data[0] = new Integer(i + label1);
                label1Data[1] = "label" + label1Index;
                labels.addElement(label1Data);
                
                System.out.println("JMP " + label1Data[1]);
                
            } else if (op == 66) {
                int label1 = data.readShort();
                int label1Index = labelCounter++;
                i += 2;

                Object[] label1Data = new Object[2];
                label1Data[0] = new Integer(i + label1);
                label1Data[1] = "label" + label1Index;
                labels.addElement(label1Data);
                
                System.out.println("COND_JMP " + label1Data[1]);
                
            } else if (op == 3) {
                System.out.println("CHAR_TO_STR");
                
            } else if (op == 20) {
                System.out.println("SHL");
                
            } else if (op == 21) {
                System.out.println("SHR");
                
            } else if (op == 30) {
                System.out.println("DUP");
                
            } else if (op == 36) {
                System.out.println("INT_TO_SHORT");
                
            } else if (op == 38) {
                System.out.println("INT_TO_FLOAT");
                
            } else if (op == 42) {
                System.out.println("BOOL_TO_SHORT");
                
            } else if (op == 46) {
                System.out.println("CHAR_TO_SHORT");
                
            } else if (op == 51) {
                System.out.println("BYTE_TO_SHORT");
                
            } else if (op == 54) {
                System.out.println("SHORT_TO_INT");
                
            } else if (op == 55) {
                System.out.println("SHORT_TO_CHAR");
                
            } else if (op == 56) {
                System.out.println("SHORT_TO_BOOL");
                
            } else if (op == 57) {
                System.out.println("SHORT_TO_BYTE");
                
            } else if (op == 58) {
                System.out.println("SHORT_TO_STRING");
                
            } else if (op == 59) {
                System.out.println("SHORT_TO_FLOAT");
                
            } else if (op == 60) {
                System.out.println("FLOAT_TO_INT");
                
            } else if (op == 61) {
                System.out.println("FLOAT_TO_STRING");
                
            } else if (op == 68) {
                System.out.println("ARRAY_LOAD");
                
            } else if (op == 69) {
                System.out.println("ARRAY_STORE");
                
            } else if (op == 70) {
                System.out.println("ARRAY_LENGTH");
                
            } else if (op == 71) {
                System.out.println("STR_LENGTH");
                
            } else if (op == 75) {
                System.out.println("FADD");
                
            } else if (op == 76) {
                System.out.println("FDIV");
                
            } else if (op == 77) {
                System.out.println("FSUB");
                
            } else if (op == 78) {
                System.out.println("FMUL");
                
            } else if (op == 90) {
                System.out.println("NULL");
                
            } else if (op == 91) {
                System.out.println("REF_EQ");
                
            } else if (op == 92) {
                System.out.println("REF_NEQ");
                
            } else if (op == 67) {
                // The element type: 1 and a primitive type byte, or a library and an object byte;
                // then the dimension count.
                int type = data.readByte();
                // Concatenation evaluates left to right, so for a library element the library byte
                // is read before the type byte.
                String element = type == 1 ? "" + data.readByte() : data.readByte() + " " + data.readByte();
                // Type byte, one or two element bytes and the dimension count, which is read in
                // the println below but counted here.
                i += type == 1 ? 3 : 4;
                
                System.out.println("NEW_ARRAY " + type + " " + element + " " + data.readByte());
                
            } else if (op == 72) {
                int lib = data.readByte();
                // The object byte is read in the println and included in these 2.
                i += 2;
                
                System.out.println("NEW " + lib + " " + data.readByte());
                
            } else if (op == 73) {
                int method = data.readInt();
                // Covers both ints, the second of which is read in the println.
                i += 8;
                
                System.out.println("INVOKE " + method + " " + data.readInt());
                
            } else if (op == 74) {
                System.out.println("FCONST " + Float.intBitsToFloat(data.readInt()));
                i += 4;
                
            } else {
                // As in the VM, an unknown opcode accounts for only its 2 bytes, so any operands
                // it had are decoded as further instructions.
                System.out.println("INVALID OPCODE " + op);
            }
        }
        System.out.println(".endp");
        System.out.println();
    }
}
