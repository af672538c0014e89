/*
 * Compiles a parsed compilation unit into an executable image. The constructor walks the top-level
 * nodes in order. Each `use` node imports a library into the symbol locator, and each function
 * declaration is type-checked and turned into bytecode. A single code builder emits that bytecode:
 * it is restarted for each function and collected as a header plus body. Statements and
 * expressions are compiled by recursive descent, and every expression method returns the static
 * type of the value it leaves on the stack. Jump operands are first written as zero placeholders
 * and patched once the target distance is known. When the walk ends, the registered libraries and
 * functions go to the executable builder, whose output becomes the compiled file.
 */
package compiler;

import common.JccConst;
import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import library.lib_corelib.jcc_Object;

import parser.ASTAddNode;
import parser.ASTAndNode;
import parser.ASTArrayAssignment;
import parser.ASTArrayElement;
import parser.ASTArrayInitializer;
import parser.ASTAssignment;
import parser.ASTBitwiseAndNode;
import parser.ASTBitwiseComplNode;
import parser.ASTBitwiseOrNode;
import parser.ASTBitwiseXorNode;
import parser.ASTBlock;
import parser.ASTBreakStatement;
import parser.ASTCallStatement;
import parser.ASTCastNode;
import parser.ASTCharNode;
import parser.ASTClassType;
import parser.ASTCompilationUnit;
import parser.ASTComplNode;
import parser.ASTDivNode;
import parser.ASTEQNode;
import parser.ASTFalseNode;
import parser.ASTFloatNode;
import parser.ASTFormalParamList;
import parser.ASTFunctionDeclaration;
import parser.ASTGENode;
import parser.ASTGTNode;
import parser.ASTId;
import parser.ASTIfStatement;
import parser.ASTIntConstNode;
import parser.ASTLENode;
import parser.ASTLTNode;
import parser.ASTMemberCall;
import parser.ASTMemberCallNode;
import parser.ASTMemberNode;
import parser.ASTModNode;
import parser.ASTMulNode;
import parser.ASTNENode;
import parser.ASTNewArrayNode;
import parser.ASTNewObjectNode;
import parser.ASTNotNode;
import parser.ASTNullNode;
import parser.ASTOrNode;
import parser.ASTParamList;
import parser.ASTReturnStatement;
import parser.ASTShlNode;
import parser.ASTShrNode;
import parser.ASTSimpleType;
import parser.ASTSingleType;
import parser.ASTStringNode;
import parser.ASTSubtractNode;
import parser.ASTTrueNode;
import parser.ASTType;
import parser.ASTUse;
import parser.ASTVarDeclaration;
import parser.ASTVarDeclarator;
import parser.ASTWhileStatement;
import parser.Node;
import parser.SimpleNode;
import parser.Token;

public class JccCompiler implements JccConst{

	/**
	 * Scoped table of imported libraries, declared functions and local variables; it is shared by
	 * every function compiled from this unit.
	 */
	private JccSymbolLocator symbols;
	/**
	 * One builder reused across functions; `startblock` begins each function and
	 * `endblock`/`endheader` close it.
	 */
	private JccCodeBuilder code;
	/**
	 * Next free local-variable slot of the function being compiled. It is reset to 0 per function
	 * and never decremented on block exit, so variables in sibling blocks get distinct slots.
	 */
	private int localSize;
	/**
	 * Set by any return statement anywhere in the current body, including one inside a branch or
	 * loop; it is only checked once the whole body is compiled.
	 */
	private boolean returnFound;
	/**
	 * Finished executable bytes, filled in at the end of the constructor.
	 */
	public byte compiled_file[];
	/**
	 * Stack with one Vector per enclosing while loop; each holds the code positions of break-jump
	 * operands still to be patched for that loop.
	 */
	private Vector loopBreaks = new Vector();

	/**
	 * All compilation happens here; a semantic error aborts with a JccException and leaves
	 * `compiled_file` unset. Functions are registered only as their declarations are reached, so a
	 * body can call itself or earlier functions but not ones declared after it.
	 */
	public JccCompiler(ASTCompilationUnit unit)
		throws JccException,IOException{

		code = new JccCodeBuilder();
		symbols = new JccSymbolLocator();

		for (int x=0;x<unit.jjtGetNumChildren();x++){
			Node u = unit.jjtGetChild(x);

			if (u instanceof ASTFunctionDeclaration){
				compileFunction((ASTFunctionDeclaration)u);
			}
			else if (u instanceof ASTUse){
				// The first child of a `use` node is the library name handed to the symbol
				// locator.
				ASTId id = (ASTId)u.jjtGetChild(0);
				symbols.importLib(id.str);
			}
		}

		// Runs only after every top-level node is processed, so it sees the full set of imported
		// libraries and compiled functions.
		JccExeBuilder builder = new JccExeBuilder();
		builder.write(symbols.getLibs(),
		symbols.getFuncs());
		compiled_file = builder.output;
	}

	/**
	 * Child 0 is the return type, 1 the name, 2 the formal parameters and 3 the body. The builder
	 * is started and two scope levels are entered before anything is emitted, and they are exited
	 * in reverse order before the locals table is written.
	 */
	private void compileFunction(ASTFunctionDeclaration f)
		throws JccException,IOException{

		// Per-function state must be cleared here because the fields are shared across all
		// functions of the unit.
		returnFound = false;

		localSize = 0;
		code.startblock();
		symbols.enterFunction();
		symbols.enterBlock();

		//new function
		JccType retType = resolveType((ASTType)f.jjtGetChild(0));
		ASTId id = (ASTId)f.jjtGetChild(1);
		JccFunction jf = new JccFunction(id.str,retType,false);

		//determining types arguments
		Vector argTypes = new Vector();

		ASTFormalParamList par = (ASTFormalParamList)f.jjtGetChild(2);

		for (int x=0;x<par.jjtGetNumChildren();x++){

			Node p  = par.jjtGetChild(x);
			id = (ASTId)p.jjtGetChild(1);
			ASTType type = (ASTType)p.jjtGetChild(0);

			JccType argType = resolveType(type);
			argTypes.addElement(argType);
			JccVar jv = new JccVar(id.str,argType);
			// Parameters take the first slots in declaration order. For example, `f(int a, char
			// b)` puts a in slot 0 and b in slot 1, and the first body local gets slot 2.
			jv.iNum = localSize++;

			symbols.addVar(jv);
		}

		jf.args = new JccType[argTypes.size()];
		argTypes.copyInto(jf.args);

		// The spec combines the name and argument types, so overloads with different parameter
		// types are allowed and only an identical signature is a redefinition.
		if (symbols.getFunc(jf.getSpec()) != null)
			throw new JccException(jf.getSpec()+" redefinition");

		// The function is registered before its body is compiled, so recursive calls inside the
		// body resolve.
		symbols.addFunc(jf);

		// The declared return type is passed down so every nested return statement can check its
		// value against it.
		compileStatement(f.jjtGetChild(3),jf.type);

		// A non-void function with no return statement at all is rejected. A void function gets an
		// implicit trailing opcode 32, the same opcode an empty `return;` emits.
		if (!returnFound){
			if (!jf.type.equals(JccType.TYPE_VOID))
				throw new JccException("missing return statement for "+jf.name);
			else{
				code.oper(32);
			}
		}
		else{
			// Even when a return was seen, a void function still gets a final 32, so control
			// cannot run past the body's end.
			if (jf.type.equals(JccType.TYPE_VOID))
				code.oper(32);
		}

		symbols.exitBlock();
		symbols.exitFunction();
		code.endblock();

		// The header holds the number of locals known to the symbol locator, followed by one
		// definition per variable.
		code.dataInt(symbols.locals.size());

		for (int x=0;x<symbols.locals.size();x++){
			code.vardef((JccVar)symbols.locals.elementAt(x));
		}

		// The header must be closed before it is copied, because the header bytes are placed in
		// front of the code bytes.
		code.endheader();

		// The function's stored code is the header immediately followed by the instruction bytes.
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		bs.write(code.header);
		bs.write(code.code);

		jf.code = bs.toByteArray();
		bs.close();
	}

	/**
	 * Dispatches on the node class. Each branch emits code that leaves the operand stack as it
	 * found it, and an unknown node class aborts with the line of its first token.
	 */
	private void compileStatement(Node st,JccType returnType)
		throws JccException{

		Token t = ((SimpleNode)st).jjtGetFirstToken();

		if (st instanceof ASTBlock){
			symbols.enterBlock();

			for (int x=0;x<st.jjtGetNumChildren();x++){
				compileStatement(st.jjtGetChild(x),returnType);
			}

			symbols.exitBlock();
		}

		//simple statements
		else if (st instanceof ASTAssignment)
			compileAssignment(st,false,false);

		else if (st instanceof ASTArrayAssignment)
			compileAssignment(st,true,false);

		else if (st instanceof ASTVarDeclaration){
			// Child 0 is the shared type; every later child is one declarator, optionally with an
			// initializer.
			JccType varType = resolveType((ASTType)st.jjtGetChild(0));

			for (int y=1;y<st.jjtGetNumChildren();y++){
				ASTVarDeclarator d = (ASTVarDeclarator)st.jjtGetChild(y);

				ASTId id = (ASTId)d.jjtGetChild(0);
				JccVar jv = new JccVar(id.str,varType);
				// The slot is taken before the redefinition check, so a rejected duplicate still
				// consumes a slot number.
				jv.iNum = localSize++;

				// The variable is added to scope before its initializer is compiled, so the
				// initializer can already see the name being declared.
				if (!symbols.addVar(jv))
					throw new JccException(t.beginLine+": "+id.str
					+" redefinition");

				// The initializer's type must equal the declared type exactly; there is no
				// implicit widening, so `int x = 'a';` is refused.
				if (d.jjtGetNumChildren() > 1){
					JccType p = compileExpression(d.jjtGetChild(1));

					if (!p.equals(varType))
						throw new JccException(t.beginLine+": "
						+"invalid type for "
						+id.str);

					// A declarator without an initializer emits no code.
					storeLocal(jv);
				}
			}
		}

		else if (st instanceof ASTCallStatement){
			compileCall(st);
		}

		//member call
		else if (st instanceof ASTMemberCall){
			compileMemberCall(st);
		}

		//conditioning
		else if (st instanceof ASTIfStatement){
			JccType f = compileExpression(st.jjtGetChild(0));

			if (!f.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "+"condition is not bool");

			// Layout is: condition, opcode 63, true-offset short, false-offset short, then-body,
			// opcode 65 with a skip short, else-body. Both offsets are measured from
			// `branchStart`, just after the two shorts.
			code.oper(63);
			int trueSlot = code.size;
			code.dataShort((short)0);

			int falseSlot = code.size;
			code.dataShort((short)0);

			int branchStart = code.size;

			// `start` is taken right at `branchStart`, so the true offset is always 0 and the
			// then-body follows directly.
			int start = code.size-branchStart;


			symbols.enterBlock();

			compileStatement(st.jjtGetChild(1),returnType);

			symbols.exitBlock();

			// This unconditional jump ends the then-body and skips the else-body. It is emitted
			// even without an else, in which case its operand is patched to 0.
			code.oper(65);
			int jumpSlot = code.size;
			code.dataShort((short)0);

			int elseStart = code.size;

			// `end` spans the then-body plus the trailing jump, so the false path lands on the
			// first else byte. For example, a 10-byte then-body and a 3-byte jump give a false
			// offset of 13.
			int end = code.size-branchStart;
			int elseLength = code.size-elseStart;


			//false
			if (st.jjtGetNumChildren() > 2){

				symbols.enterBlock();

				compileStatement(st.jjtGetChild(2),returnType);

				elseLength = code.size - elseStart;

				symbols.exitBlock();

			}

			// Placeholders are patched only now, because the else length is known only after the
			// else-branch is compiled.
			code.postWrite(trueSlot,new Short((short)start));
			code.postWrite(falseSlot,new Short((short)end));
			code.postWrite(jumpSlot,new Short((short)elseLength));

		}

		//loops
		else if (st instanceof ASTWhileStatement){
			compileWhile(st,returnType);


		}

		else if (st instanceof ASTBreakStatement){
			// A break outside any while loop is a compile error.
			if (loopBreaks.size() == 0)
				throw new JccException(t.beginLine+": "
				+"no loop at this viewspace");

			// Emits an unconditional jump with a zero operand. The operand position goes into the
			// innermost loop's list so `compileWhile` can patch it to the loop's end.
			code.oper(65);

			Vector v = ((Vector)loopBreaks.elementAt(loopBreaks.size()-1));
			v.addElement(new Integer(code.size));

			code.dataShort((short)0);
		}

		//returning
		else if (st instanceof ASTReturnStatement){
			// A value return must match the function's return type exactly; the value is left on
			// the stack for opcode 31.
			if (st.jjtGetNumChildren() > 0){
				JccType p = compileExpression(st.jjtGetChild(0));

				if (!p.equals(returnType))
					throw new JccException(t.beginLine+": "
					+"invalid return type");

				// Any return sets `returnFound`, whichever branch it sits in.
				code.oper(31);
				returnFound = true;
			}
			else{
				if (!returnType.equals(JccType.TYPE_VOID))
					throw new JccException(t.beginLine+": "
					+"invalid return type");

				code.oper(32);

				returnFound = true;
			}
		}

		else{
			throw new JccException(t.beginLine+": "
			+"invalid leaf type "+st.getClass().getName());
		}
	}

	/**
	 * Layout is: condition, opcode 23 (the opcode `!` also uses) to invert it, opcode 66 with a
	 * forward short that skips the body, the body, and opcode 65 with a backward short to the
	 * condition. A new break list is pushed on entry and popped at the end, so nested loops patch
	 * only their own breaks.
	 */
	private void compileWhile(Node st,JccType returnType)
		throws JccException{

		Vector v = new Vector();
		loopBreaks.addElement(v);

		Token t = ((SimpleNode)st).jjtGetFirstToken();

		//CONDITION
		int conditionStart = code.size;

		JccType f = compileExpression(st.jjtGetChild(0));
		if (!f.equals(JccType.TYPE_BOOL))
			throw new JccException(t.beginLine+": "+"condition is not bool");

		//skip the body when the condition fails
		code.oper(23);
		code.oper(66);
		int start = code.size;

		//to be overwritten
		code.dataShort((short)0);

		// The forward skip distance is measured from here, just after its own operand.
		int bodyStart = code.size;

		//compile while statements;
		symbols.enterBlock();
		compileStatement(st.jjtGetChild(1),returnType);
		symbols.exitBlock();

		//jump to condition
		code.oper(65);

		// The offset is relative to the end of the 2-byte operand about to be written. For
		// example, a condition at 100 and an operand at 140 give 100 - 140 - 2 = -42.
		conditionStart = conditionStart - code.size - 2;
		code.dataShort((short)conditionStart);

		// The forward skip covers the body and the back jump, so a false condition lands on the
		// first byte after the loop.
		int end = (code.size-bodyStart);
		code.postWrite(start,new Short((short)end));

		// Each break operand at position y is patched to the distance from its own end to the loop
		// end. For example, y = 120 and a loop end at 150 give 28.
		Enumeration en = v.elements();
		while (en.hasMoreElements()){
			int y = ((Integer)en.nextElement()).intValue();
			code.postWrite(y,new Short((short)(code.size-y-2)));
		}

		// Pops this loop's break list so an enclosing loop's breaks are unaffected.
		loopBreaks.removeElementAt(loopBreaks.size()-1);
	}

	/**
	 * Arguments are pushed left to right before the call. Their compiled types form the lookup
	 * spec, so the argument types must match a declared signature exactly.
	 */
	private void compileCall(Node n)
		throws JccException{

		Token t = ((SimpleNode)n).jjtGetFirstToken();

		ASTId id = (ASTId)n.jjtGetChild(0);

		n = n.jjtGetChild(1);

		JccType params[] = new JccType[n.jjtGetNumChildren()];

		for (int x=0;x<n.jjtGetNumChildren();x++){
			params[x] = compileExpression(n.jjtGetChild(x));
		}

		String spec = JccFunction.getSpec(id.str,params);

		JccFunction f = symbols.getFunc(spec);

		if (f == null)
			throw new JccException(t.beginLine
			+": "+"undefined function '"
			+spec+"'");

		callFunction(f);

		// As a statement the call's result is unused, so any non-void value is popped to keep the
		// stack balanced.
		if (!f.type.equals(JccType.TYPE_VOID)){
			code.pop();
		}
	}

	/**
	 * The receiver expression is pushed first and must have an object type (kind 3), then each
	 * argument is pushed.
	 */
	private void compileMemberCall(Node n)
		throws JccException{

		Token t = ((SimpleNode)n).jjtGetFirstToken();

		JccType p = compileExpression(n.jjtGetChild(0));
		if (p.kind != 3)
			throw new JccException(t.beginLine+": "+
			"object required");

		ASTId id = (ASTId)n.jjtGetChild(1);

		ASTParamList params = (ASTParamList)n.jjtGetChild(2);

		JccType argTypes[] = new JccType[params.jjtGetNumChildren()];

		for (int y=0;y<params.jjtGetNumChildren();y++){
			argTypes[y] = compileExpression(params.jjtGetChild(y));
		}

		String spec = JccFunction.getSpec(id.str,argTypes);

		// The method is looked up on the receiver's static class through the same
		// name-plus-argument-types spec used for functions.
		JccFunction method = p.obj.getFunc(spec);

		if (method == null)
			throw new JccException(t.beginLine+": "+"object has no method "+spec);

		// Opcode 73 carries the method index and the argument count as two ints.
		code.oper(73);
		code.dataInt(method.iFunc);
		code.dataInt(params.jjtGetNumChildren());

		// The result is discarded, as in `compileCall`.
		if (!method.type.equals(JccType.TYPE_VOID))
			code.pop();

	}


	/**
	 * Compiles `v = e` or `v[i]...[k] = e`. With `expr` true the assigned value is reloaded onto
	 * the stack so the assignment can be used as an expression, and the returned type describes
	 * that value.
	 */
	private JccType compileAssignment(
		Node base,
		boolean array,
		boolean expr)
		throws JccException{

		Token t = ((SimpleNode)base).jjtGetFirstToken();

		ASTId id = (ASTId)base.jjtGetChild(0);
		JccVar v = symbols.getVar(id.str);

		if (v == null)
			throw new JccException(t.beginLine+": "+"undefined variable "
			+id.str);

		if (array){
			ASTArrayAssignment assignment = (ASTArrayAssignment)base;

			// For arrays the base variable is pushed first. In the loop below, every index except
			// the last is pushed and applied with opcode 68, one array level per index.
			loadLocal(v);

			JccType first = v.type;

			//load array and push index values
			for (int y=1;y<1+assignment.num-1;y++){

				// Each non-final index needs one more array level. For example, with `int[][] m`,
				// `m[i][j] = x` applies i here and leaves the one-level type `int[]`.
				if (first.arrayItems == null){
					throw new JccException(t.beginLine+": "
					+"invalid index count");
				}

				first = first.arrayItems;

				JccType p = compileExpression(assignment.jjtGetChild(y));

				if (!p.equals(JccType.TYPE_INT)){
					throw new JccException(t.beginLine+": "
					+"index must be int");
				}

				code.oper(68);
			}

			// After the leading indices exactly one array level must remain, or the index count
			// does not match the variable's dimensions.
			if ((first == null) ||
				(first.arrayItems == null) ||
				(first.arrayItems.arrayItems != null)){
				throw new JccException(t.beginLine+": "
				+"invalid index count");
			}

			//determine type

			JccType o = compileExpression(assignment.jjtGetChild(
				1 + assignment.num));

			// The value must equal the element type exactly; it is compiled before the final
			// index, so the stack order before opcode 69 is array, value, index.
			if (!o.equals(first.arrayItems)){
				throw new JccException(t.beginLine+": "
				+"invalid type for "
				+v.name);
			}


			// The final index is child `num` and the value is child `num + 1`.
			JccType index = compileExpression(assignment.jjtGetChild(
				1 + assignment.num-1));

			if (!index.equals(JccType.TYPE_INT)){
				throw new JccException(t.beginLine+": "
				+"index must be int");
			}


			// Opcode 69 stores into the element, using the array, value and index pushed above.
			code.oper(69);

			if (expr){
				//reload the assigned element as the expression value

				loadLocal(v);


				// To yield the value, the variable and all `num` indices are evaluated again and
				// applied with 68, so each index expression runs twice.
				for (int y=1;y<1+assignment.num;y++){
					//load index
					compileExpression(assignment.jjtGetChild(y));

					code.oper(68);
				}
			}

			// The value type is wrapped with 0 as the second constructor argument.
			return new JccType(o,0);

		}
		else{
			// A scalar assignment requires the exact declared type, stores it and, for
			// expressions, loads it back.
			JccType p = compileExpression(base.jjtGetChild(1));

			if (!v.type.equals(p)){
				throw new JccException(t.beginLine+": "
				+"invalid type for "
				+id.str);
			}

			storeLocal(v);

			if (expr)
				loadLocal(v);

			return v.type;
		}
	}

	/**
	 * Emits code for an expression and returns its static type. Operands are compiled left to
	 * right before the checks, so an operand error surfaces only after both sides are compiled.
	 * Every binary operator needs both operand types and, for most, identical types; there is no
	 * implicit widening.
	 */
	private JccType compileExpression(Node st)
		throws JccException{

		Token t = ((SimpleNode)st).jjtGetFirstToken();

		if (st instanceof ASTOrNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!a.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "
				+"first operand is not BOOL");

			if (!b.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "
				+"second operand is not BOOL");

			// Both sides are always evaluated; the `||` opcode receives two bools already on the
			// stack.
			emitCompareOp(4);

			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTAndNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!a.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "
				+"first operand is not BOOL");

			if (!b.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "
				+"second operand is not BOOL");

			emitCompareOp(5);

			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTBitwiseOrNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			// The bitwise operators accept int, byte or char, and both sides must be the same
			// type, which is also the result type.
			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitBitOp(6);
			return a;
		}

		if (st instanceof ASTBitwiseXorNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitBitOp(7);
			return a;
		}

		if (st instanceof ASTBitwiseAndNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitBitOp(8);
			return a;
		}

		// Unlike the other bitwise operators, the shifts do not require matching types; the result
		// has the left operand's type. For example, a byte shifted by an int is a byte.
		if (st instanceof ASTShlNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			emitBitOp(20);
			return a;
		}

		if (st instanceof ASTShrNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			emitBitOp(21);
			return a;
		}


		// Two object-typed operands (kind 3) are compared with opcode 91 without checking that
		// their classes match.
		if (st instanceof ASTEQNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if ((a.kind == 3) && (b.kind == 3)){

				code.oper(91);
				return JccType.TYPE_BOOL;
			}
			else{
				// Float operands use the float form of the comparison directly; any other pair
				// must have identical types.
				if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){

					code.oper(9);
					return JccType.TYPE_BOOL;
				}
				else{
					if (!a.equals(b))
						throw new JccException(t.beginLine+": "
						+"incompatible types");

					emitCompareOp(9);
					return JccType.TYPE_BOOL;
				}
			}
		}

		if (st instanceof ASTNENode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if ((a.kind == 3) && (b.kind == 3)){

				code.oper(92);
				return JccType.TYPE_BOOL;
			}
			else{
				if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){

					code.oper(10);
					return JccType.TYPE_BOOL;
				}
				else{
					if (!a.equals(b))
						throw new JccException(t.beginLine+": "
						+"incompatible types");

					emitCompareOp(10);
					return JccType.TYPE_BOOL;
				}
			}
		}

		if (st instanceof ASTLTNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			// The ordering comparisons try the float pair first, then require identical integral
			// types.
			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(11);
				return JccType.TYPE_BOOL;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitCompareOp(11);
			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTGTNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(12);
				return JccType.TYPE_BOOL;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitCompareOp(12);
			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTLENode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(13);
				return JccType.TYPE_BOOL;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitCompareOp(13);
			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTGENode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(14);
				return JccType.TYPE_BOOL;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"first operand is not int,byte or char");

			if (!(b.equals(JccType.TYPE_INT) || b.equals(JccType.TYPE_BYTE) || b.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"second operand is not int,byte or char");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitCompareOp(14);
			return JccType.TYPE_BOOL;
		}

		if (st instanceof ASTAddNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			// A string on the left lets the right side be string, int, char or float; non-strings
			// are converted with a per-type opcode before concatenation. A string on the right
			// with a non-string on the left fails with "incompatible types".
			if (a.equals(JccType.TYPE_STRING)){
				if (b.equals(JccType.TYPE_STRING)){
					emitConcat();
				}
				else if (b.equals(JccType.TYPE_INT)){
					emitToString(1);
					emitConcat();
				}
				else if (b.equals(JccType.TYPE_CHAR)){
					emitToString(3);
					emitConcat();
				}
				else if (b.equals(JccType.TYPE_FLOAT)){
					emitToString(61);
					emitConcat();
				}
				else
					throw new JccException(t.beginLine+": "
					+"can't build string");

				return a;
			}

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(75);
				return a;

			}

			// Short is accepted only for addition; the other arithmetic operators reject it.
			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR) || a.equals(JccType.TYPE_SHORT)))
				throw new JccException(t.beginLine+": "
				+"can't add this type");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitArithOp(15);
			return a;
		}

		if (st instanceof ASTSubtractNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(77);
				return a;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"can't subtract from this type");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitArithOp(16);
			return a;
		}

		if (st instanceof ASTMulNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(78);
				return a;

			}

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"can't multiply this type");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitArithOp(17);
			return a;
		}

		if (st instanceof ASTDivNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (a.equals(JccType.TYPE_FLOAT) && b.equals(JccType.TYPE_FLOAT)){
				code.oper(76);
				return a;

			}


			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"can't divide this type");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitArithOp(18);
			return a;
		}

		if (st instanceof ASTModNode){
			JccType a = compileExpression(st.jjtGetChild(0));
			JccType b = compileExpression(st.jjtGetChild(1));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"can't mod this type");

			if (!a.equals(b))
				throw new JccException(t.beginLine+": "
				+"incompatible types");

			emitArithOp(19);
			return a;
		}

		if (st instanceof ASTBitwiseComplNode){
			JccType a = compileExpression(st.jjtGetChild(0));

			if (!(a.equals(JccType.TYPE_INT) || a.equals(JccType.TYPE_BYTE) || a.equals(JccType.TYPE_CHAR)))
				throw new JccException(t.beginLine+": "
				+"can't <bitwise compl> this type");

			emitBitOp(22);
			return a;
		}

		if (st instanceof ASTNotNode){
			JccType a = compileExpression(st.jjtGetChild(0));

			if (!a.equals(JccType.TYPE_BOOL))
				throw new JccException(t.beginLine+": "
				+"operand is not bool");

			emitCompareOp(23);
			return JccType.TYPE_BOOL;
		}

		// Unary minus is done by multiplication with -1, for example 5 times -1 gives -5. For
		// integral types this uses the same opcode as `*`.
		if (st instanceof ASTComplNode){
			JccType p = compileExpression(st.jjtGetChild(0));

			if ((p.equals(JccType.TYPE_INT) || p.equals(JccType.TYPE_BYTE) || p.equals(JccType.TYPE_CHAR))){
				pushInt(-1);
				emitArithOp(17);
				return p;
			}

			// For floats the constant -1 is pushed with opcode 74 as its raw IEEE bit pattern,
			// then multiplied with the float multiply opcode 78.
			if (p.equals(JccType.TYPE_FLOAT)){
				code.oper(74);
				code.dataInt(Float.floatToIntBits(-1f));
				code.oper(78);
				return p;
			}

			throw new JccException(t.beginLine+": "
			+"can't <compl> this type");


		}
		else if (st instanceof ASTCastNode){
			// Child 0 is the target type and child 1 the value. A conversion opcode is chosen from
			// the value-type and target-type pair, and same-type casts emit nothing.
			JccType type = resolveType((ASTType)st.jjtGetChild(0));

			JccType val = compileExpression(st.jjtGetChild(1));

			// Object to object and object to string casts only change the static type; no code is
			// emitted.
			if (val.kind == 3){

				//object casting
				if (type.kind == 3){
					return type;

				}

				//automatic string casting
				else if (type.equals(JccType.TYPE_STRING)){
					return type;
				}
				else{
					throw new JccException(t.beginLine+": "
					+"invalid type casting");
				}

			}


			if (val.equals(JccType.TYPE_INT)){
				if (type.equals(JccType.TYPE_INT)){
					;
				}
				else if (type.equals(JccType.TYPE_BOOL)){
					code.oper(33);
				}
				else if (type.equals(JccType.TYPE_CHAR)){
					code.oper(35);
				}
				else if (type.equals(JccType.TYPE_SHORT)){
					code.oper(36);
				}
				else if (type.equals(JccType.TYPE_BYTE)){
					code.oper(34);
				}
				else if (type.equals(JccType.TYPE_STRING)){
					code.oper(37);
				}
				else if (type.equals(JccType.TYPE_FLOAT)){
					code.oper(38);
				}
				else{
					throw new JccException(t.beginLine+": "
					+"invalid type casting");
				}
			}
			else if (val.equals(JccType.TYPE_BOOL)){
				if (type.equals(JccType.TYPE_INT)){
					code.oper(39);
				}
				else if (type.equals(JccType.TYPE_BOOL)){
					;
				}
				else if (type.equals(JccType.TYPE_CHAR)){
					code.oper(41);
				}
				else if (type.equals(JccType.TYPE_SHORT)){
					code.oper(42);
				}
				else if (type.equals(JccType.TYPE_BYTE)){
					code.oper(40);
				}
				else if (type.equals(JccType.TYPE_STRING)){
					code.oper(43);
				}
				else{
					throw new JccException(t.beginLine+": "
					+"invalid type casting");
				}
			}
			else if (val.equals(JccType.TYPE_CHAR)){
				if (type.equals(JccType.TYPE_INT)){
					code.oper(44);
				}
				else if (type.equals(JccType.TYPE_BOOL)){
					code.oper(47);
				}
				else if (type.equals(JccType.TYPE_CHAR)){
					;
				}
				else if (type.equals(JccType.TYPE_SHORT)){
					code.oper(46);
				}
				else if (type.equals(JccType.TYPE_BYTE)){
					code.oper(45);
				}
				else if (type.equals(JccType.TYPE_STRING)){
					code.oper(48);
				}
				else{
					throw new JccException(t.beginLine+": "
					+"invalid type casting");
				}
			}
			else if (val.equals(JccType.TYPE_BYTE)){
					if (type.equals(JccType.TYPE_INT)){
						code.oper(49);
					}
					else if (type.equals(JccType.TYPE_BOOL)){
						code.oper(52);
					}
					else if (type.equals(JccType.TYPE_CHAR)){
						code.oper(50);
					}
					else if (type.equals(JccType.TYPE_SHORT)){
						code.oper(51);
					}
					else if (type.equals(JccType.TYPE_BYTE)){;}
					else if (type.equals(JccType.TYPE_STRING)){
						code.oper(53);
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid type casting");
					}
				}
				else if (val.equals(JccType.TYPE_SHORT)){
					if (type.equals(JccType.TYPE_INT)){
						code.oper(54);
					}
					else if (type.equals(JccType.TYPE_CHAR)){
						code.oper(55);
					}
					else if (type.equals(JccType.TYPE_BOOL)){
						code.oper(56);
					}
					else if (type.equals(JccType.TYPE_BYTE)){
						code.oper(57);
					}
					else if (type.equals(JccType.TYPE_STRING)){
						code.oper(58);
					}
					else if (type.equals(JccType.TYPE_FLOAT)){
						code.oper(59);
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid type casting");
					}
				}
				else if (val.equals(JccType.TYPE_FLOAT)){
					if (type.equals(JccType.TYPE_INT)){
						code.oper(60);
					}
					else if (type.equals(JccType.TYPE_FLOAT)){}
					else if (type.equals(JccType.TYPE_STRING)){
						code.oper(61);
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid type casting");
					}
				}
				else if (val.equals(JccType.TYPE_STRING)){


					//automatic conversion to object
					if (type.kind == 3){
						// A string cast to an object type likewise emits nothing and just retypes
						// the value.
						return type;
					}

					else if (type.equals(JccType.TYPE_INT)){
						code.oper(62);
					}
					else if (type.equals(JccType.TYPE_STRING)){
						;
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid type casting");
					}
				}
				else{
					throw new JccException(t.beginLine+": "
					+"invalid type casting");
				}

				return type;
			}

			else if (st instanceof ASTMemberNode){
				// If the left side names an imported class, the member is treated as a constant
				// field and its value is inlined as a literal. A local variable with the same name
				// as a class is therefore shadowed here.
				if ((st.jjtGetChild(0) instanceof ASTId)){
					ASTId v = (ASTId)st.jjtGetChild(0);

					JccObject o = symbols.getObject(v.str);

					if (o != null){
						v = (ASTId)st.jjtGetChild(1);

						Object x;
						// The constant's Java class picks the push form: Integer, String or Float.
						// Any other value, including a missing field, is rejected.
						if ((x = o.getConstField(v.str)) instanceof Integer){
							pushInt(((Integer)x).intValue());
							return JccType.TYPE_INT;
						}
						else if (x instanceof String){
							pushString((String)x);
							return JccType.TYPE_STRING;
						}
						else if (x instanceof Float){
							code.oper(74);
							code.dataInt(Float.floatToIntBits(((Float)x).floatValue()));
							return JccType.TYPE_FLOAT;
						}
						else
							throw new JccException(t.beginLine+": "
							+"unknown constant");
					}
				}

				//determine type leaf type
				JccType p = compileExpression(st.jjtGetChild(0));

				// Otherwise the only member supported is `length`, on arrays (opcode 70) or
				// strings (opcode 71), and both yield int.
				ASTId id = (ASTId)st.jjtGetChild(1);

				if (p.arrayItems != null){
					if (id.str.equals("length")){
						code.oper(70);
						return JccType.TYPE_INT;
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid array operation");
					}
				}

				if (p.equals(JccType.TYPE_STRING)){
					if (id.str.equals("length")){
						code.oper(71);
						return JccType.TYPE_INT;
					}
					else{
						throw new JccException(t.beginLine+": "
						+"invalid string operation");
					}
				}

				throw new JccException(t.beginLine+": "
				+"members are not yet supported");
			}

			else if (st instanceof ASTMemberCallNode){
				// Member call used as an expression: the receiver is pushed first, then the
				// arguments, and the method's return type becomes the expression type without
				// popping.
				JccType p = compileExpression(st.jjtGetChild(0));

				if (p.kind != 3)
					throw new JccException(t.beginLine+": "
					+"invalid member call");

				ASTCallStatement call = (ASTCallStatement)st.jjtGetChild(1);
				ASTId id = (ASTId)call.jjtGetChild(0);

				st = call.jjtGetChild(1);

				JccType params[] = new JccType[st.jjtGetNumChildren()];


				for (int x=0;x<st.jjtGetNumChildren();x++){
					params[x] = compileExpression(st.jjtGetChild(x));
				}

				String spec = JccFunction.getSpec(id.str,params);

				JccFunction f = p.obj.getFunc(spec);

				if (f == null)
					throw new JccException(t.beginLine+": "+"object has no method "+spec);

				code.oper(73);
				code.dataInt(f.iFunc);
				code.dataInt(st.jjtGetNumChildren());

				return f.type;
			}



			else if (st instanceof ASTIntConstNode){
				// The literal text is parsed here rather than by the parser. A decimal value
				// outside the int range throws NumberFormatException, not a JccException.
				SimpleNode literal = (SimpleNode)st;

				int x;

				// Hexadecimal literals must use a lowercase 0x prefix; up to 32 bits, so 0xFFFFFFFF
				// is -1.
				if (literal.str.startsWith("0x"))
					x = (int)Long.parseLong(literal.str.substring(2),16);
				else
					x = Integer.parseInt(literal.str,10);

				pushInt(x);

				return JccType.TYPE_INT;
			}

			else if (st instanceof ASTFloatNode){
				SimpleNode literal = (SimpleNode)st;

				// A float literal is emitted as opcode 74 followed by its 32-bit IEEE pattern.
				code.oper(74);
				code.dataInt(Float.floatToIntBits(Float.parseFloat(literal.str)));

				return JccType.TYPE_FLOAT;
			}

			else if (st instanceof ASTTrueNode){
				// Booleans are pushed as the ints 1 and 0 but typed as bool.
				pushInt(1);
				return JccType.TYPE_BOOL;
			}

			else if (st instanceof ASTFalseNode){
				pushInt(0);
				return JccType.TYPE_BOOL;
			}

			else if (st instanceof ASTNullNode){
				// Null has the type of the library's base object.
				code.oper(90);
				return jcc_Object.singleton.type;
			}

			else if (st instanceof ASTCharNode){
				SimpleNode literal = (SimpleNode)st;

				char c;
				// The surrounding quotes are stripped. An empty literal or a lone backslash gives
				// 0xFFFF, an unknown escape 0xFFFE; both are refused below.
				String text = literal.str.substring(1,literal.str.length()-1);

				// Only the first character after the quote, or a single escape, is read. Escapes
				// other than n, r and t produce the rejected 0xFFFE sentinel.
				if (text.length() < 1)
					c = 0xFFFF;
				else if ((text.charAt(0) == '\\') && (text.length() < 2))
					c = 0xFFFF;
				else{
					char ch = text.charAt(0);

					if (ch != '\\')
						c = ch;
					else{
						ch = text.charAt(1);


						if (ch == 'n')
							c = '\n';
						else if (ch == 'r')
							c = '\r';
						else if (ch == 't')
							c = '\t';
						else
							c = 0xfffe;
					}
				}

				if (c >= 0xFFFE)
					throw new JccException(t.beginLine+": "
					+"can't build character");

				pushInt(c);

				return JccType.TYPE_CHAR;

			}

			else if (st instanceof ASTStringNode){

				SimpleNode literal = (SimpleNode)st;
				// The quotes are stripped before unescaping; a null result means a bad escape or a
				// trailing backslash.
				String text = unescape(literal.str.substring(1,literal.str.length()-1));

				if (text == null)
					throw new JccException(t.beginLine+": "
					+"can't build string");

				pushString(text);

				return JccType.TYPE_STRING;
			}

			else if (st instanceof ASTCallStatement){
				// A function call in an expression leaves its result on the stack; a void call
				// yields the void type here rather than an error.
				ASTId id = (ASTId)st.jjtGetChild(0);

				st = st.jjtGetChild(1);

				JccType params[] = new JccType[st.jjtGetNumChildren()];

				for (int x=0;x<st.jjtGetNumChildren();x++){
					params[x] = compileExpression(st.jjtGetChild(x));
				}

				String spec = JccFunction.getSpec(id.str,params);

				JccFunction f = symbols.getFunc(spec);

				if (f == null)
					throw new JccException(t.beginLine+": "
					+"undefined function "+spec);

				callFunction(f);

				return f.type;
			}

			else if (st instanceof ASTNewArrayNode){
				//single type
				JccType f = resolveType((ASTSingleType)st.jjtGetChild(0));

				// Each dimension-size expression must be int and is pushed in order before opcode
				// 67.
				for (int x=1;x<st.jjtGetNumChildren();x++){
					ASTArrayInitializer ai = (ASTArrayInitializer)st.jjtGetChild(x);

					JccType type = compileExpression(ai.jjtGetChild(0));

					if (!type.equals(JccType.TYPE_INT)){
						throw new JccException(t.beginLine+": "
						+"invalid array initializer, int required");
					}
				}

				// Opcode 67 is followed by the element kind byte, then either the simple type byte
				// or the library and object indices, then the dimension count.
				code.oper(67);
				code.data((byte)f.kind);
				if (f.kind == 1){
					code.data((byte)f.simple);
				}
				else{
					code.data((byte)f.obj.iLib);
					code.data((byte)f.obj.iObject);
				}
				//array bounds
				code.data((byte)st.jjtGetNumChildren()-1);

				// The array type is built from the element type and the number of dimension
				// expressions. For example, `new int[a][b]` gives two.
				return new JccType(f,st.jjtGetNumChildren()-1);
			}

			else if (st instanceof ASTNewObjectNode){
				// Only object types can be instantiated, identified by library and object index
				// after opcode 72.
				JccType type = resolveType((ASTSingleType)st.jjtGetChild(0));

				if (type.kind != 3)
					throw new JccException(t.beginLine+": "
					+"object required");

				code.oper(72);
				code.data((byte)type.obj.iLib);
				code.data((byte)type.obj.iObject);
				code.oper(30);

				ASTParamList params = (ASTParamList)st.jjtGetChild(1);

				JccType argTypes[] = new JccType[params.jjtGetNumChildren()];

				for (int y=0;y<params.jjtGetNumChildren();y++){
					argTypes[y] = compileExpression(params.jjtGetChild(y));
				}

				// The constructor is looked up as a method named `~init` whose argument types
				// match; it is invoked with opcode 73 like any other method.
				String spec = JccFunction.getSpec("~init",argTypes);

				JccFunction constructor = type.obj.getFunc(spec);

				if (constructor == null)
					throw new JccException(t.beginLine+": "+"object has no constructor "+spec);

				code.oper(73);
				code.dataInt(constructor.iFunc);
				code.dataInt(params.jjtGetNumChildren());

				return type;
			}


			else if (st instanceof ASTArrayElement){
				// Each index pushes its value and applies opcode 68, peeling one array level. For
				// example, `m[i][j]` on `int[][]` yields int.
				JccType f = compileExpression(st.jjtGetChild(0));

				for (int x=1;x<st.jjtGetNumChildren();x++){
					if (f.arrayItems == null){
						throw new JccException(t.beginLine+": "
						+"invalid index count");
					}

					f = f.arrayItems;
					JccType r = compileExpression(st.jjtGetChild(x));

					if (!r.equals(JccType.TYPE_INT)){
						throw new JccException(t.beginLine+": "
						+"invalid array index, int required");
					}

					code.oper(68);
				}

				return f;
			}

			else if (st instanceof ASTId){
				// A bare identifier loads a local variable; unknown names are errors.
				ASTId id = (ASTId)st;

				JccVar v = symbols.getVar(id.str);

				if (v == null)
					throw new JccException(t.beginLine+": "
					+"undefined variable '"+id.str+"'");

				loadLocal(v);
				return v.type;
			}

			else if (st instanceof ASTAssignment){
				// Assignments used as values compile with `expr` true so the stored value is left
				// on the stack.
				return compileAssignment(st,false,true);
			}

			else if (st instanceof ASTArrayAssignment){
				return compileAssignment(st,true,true);
			}

			throw new JccException(t.beginLine+": "
			+"cat't determine leaf type: "+st.getClass().getName());
		}

		/**
		 * Builds a JccType from a type node. Simple types come straight from the node's `num` and
		 * `num2`; class types are resolved by name through the imported libraries. Any other child
		 * node gives null.
		 */
		private JccType resolveType(SimpleNode type)
			throws JccException{

			Token t = type.jjtGetFirstToken();
			SimpleNode typeNode = (SimpleNode)type.jjtGetChild(0);

			if (typeNode instanceof ASTSimpleType){
				return new JccType(type.num,type.num2);
			}

			if (typeNode instanceof ASTClassType){
				JccObject o = symbols.getObject((
					(SimpleNode)typeNode.jjtGetChild(0)).str);

				if (o == null){
					throw new JccException(t.beginLine+": "
					+"can't find class "+
					((SimpleNode)typeNode.jjtGetChild(0)).str);
				}

				// A class type keeps `num2` alongside the resolved object.
				return new JccType(o,type.num2);
			}

			return null;
		}

		/**
		 * Accepts only the escapes \n, \r and \t. Any other escape, or a backslash at the end,
		 * returns null. For example, `a\tb` becomes a, a tab and b.
		 */
		private static String unescape(String text){

			String result = "";

			for (int i=0;i<text.length();i++){
				char ch;

				// The index is advanced past the backslash so the escape letter is consumed
				// together with it.
				if ((ch=text.charAt(i)) == '\\'){
					i = i + 1;
					if (i >= text.length())
						return null;

					ch = text.charAt(i);

					if (ch == 'n')
						result = result + '\n';
					else if (ch == 'r')
						result = result + '\r';
					else if (ch == 't')
						result = result + '\t';
					else
						return null;
				}
				else
					result = result + ch;
			}

			return result;
		}

	/**
	 * These helpers each emit exactly one opcode with no operand, so that all emission passes
	 * through the code builder.
	 */
	private void emitCompareOp(int op){
		code.oper(op);
	}

	private void emitBitOp(int op){
		code.oper(op);
	}

	private void emitArithOp(int op){
		code.oper(op);
	}

	private void emitToString(int op){
		code.oper(op);
	}

	private void emitConcat(){
		code.oper(2);
	}

	/**
	 * Integer and boolean constants are emitted through the builder's `iconst`.
	 */
	private void pushInt(int x){
		code.iconst(x);
	}

	private void pushString(String s){
		code.ldc(s);
	}

	/**
	 * Direct calls to unit or library functions go through the builder's `call`; member calls use
	 * opcode 73 instead.
	 */
	private void callFunction(JccFunction f){
		code.call(f);
	}

	/**
	 * Loads and stores address variables through the `JccVar`, which carries the slot number
	 * assigned at declaration.
	 */
	private void storeLocal(JccVar v){
		code.setlocal(v);
	}

	private void loadLocal(JccVar v){
		code.pushlocal(v);
	}

}
