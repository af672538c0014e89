/*
 * Recursive-descent parser that reads tokens from a JccParserTokenManager and builds a tree of AST
 * nodes for a compilation unit: leading Use entries, then function declarations made of types,
 * statements and a layered expression grammar. Every rule method looks at the next token's kind
 * through a cached value, consumes the kinds it expects, and opens and closes its node on the
 * shared nodeScopes stack. Where the next kind alone cannot pick a branch, an is...Ahead wrapper
 * runs a scan over buffered tokens that consumes nothing. When parsing fails, recorded
 * choice-point positions, bit tables and replayed scans are combined into a ParseException listing
 * the kinds that were expected.
 */
package parser;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import welbefen.util.ArrayList;
import welbefen.util.Iterator;

/**
 * All parsing state lives in fields shared by every rule method: the token chain, the peek cache,
 * tokenCount and the lookahead records. Calls on one instance must therefore not overlap, and a
 * new input needs a ReInit call so that all of that state is reset together.
 */
public class JccParser implements JccParserConstants, JccParserTreeConstants {
  /**
   * Stack of open tree nodes. Every rule opens its node here before parsing its parts and then
   * closes or clears it on the way out, so open and close calls must stay properly nested across
   * methods.
   */
  private JJTJccParserState nodeScopes = new JJTJccParserState();
  /**
   * Source of new tokens; it is asked only when the buffered chain hanging off token has no next
   * token yet.
   */
  public JccParserTokenManager token_source;
  private SimpleCharStream charStream;
  /**
   * Last consumed token. Its next links form the buffer of tokens already read ahead, which
   * peeking, getToken and the lookahead scans all share.
   */
  public Token token;
  /**
   * Set by peekKind to the next token when that token was already buffered; after peekKind has to
   * fetch a fresh token it is left null.
   */
  public Token jj_nt;
  /**
   * Cached kind of the token after token, or -1 when unknown. Every consume resets it, and each
   * switch calls peekKind only when it is -1, so a kind is read once per position.
   */
  private int currentKind;
  /**
   * Current position of a running scan: the last token it has matched or tried.
   */
  private Token scanCursor;
  /**
   * Furthest token the current scan has reached. Stepping past it pulls the next token into the
   * chain and costs one unit of scanBudget.
   */
  private Token scanAnchor;
  /**
   * Number of tokens the current scan may still step past scanAnchor; when it hits zero right
   * after a match, the scan ends with success.
   */
  private int scanBudget;
  /**
   * Tokens consumed since construction or ReInit. It stamps failurePositions and lookahead
   * generations, so an error report uses only records made at the current position.
   */
  private int tokenCount;
  /**
   * Expected-kind masks, one int per choice point in the same order as failurePositions: bit j of
   * la1 marks kind j, of la2 kind 32 + j and of la3 kind 64 + j, as unpacked in
   * generateParseException.
   */
  private static int[] la1 = {267911168, 0, 267911168, 133693440, 16384, 267911168, 268012032, 0, 267911168, 1208365056,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 134217728, 0, 0, 1208365056, 1074016256, 134217728, 0,
      131072, 1074016256, 12288, 0, 100864, 1208365056, 268012032, 0, 0, 1024, 0, 1208365056};
  private static int[] la2 = {0, 64, 0, 0, 0, 0, 256, 2048, 0, 134218292, 64, 8192, 16384, 98304, 98304, 1966080,
      1966080, 2097152, 4194304, 8388608, 16777216, 33554432, 201326592, 201326592, 1879048192, 1879048192,
      -2147483584, 0, -2147483584, 134217728, 564, 52, 512, 64, 0, 52, 0, 256, 0, 134218292, 256, 2048, 4096, 0,
      2048, 134218292};
  private static int[] la3 = {0, 0, 0, 0, 0, 0, 4, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3,
      0, 0, 0, 0, 0, 0, 0, 4, 0, 3, 4, 0, 0, 0, 0, 3};
  /**
   * One record chain per lookahead wrapper, indexed 0 to 11. The index each wrapper passes to
   * pushLookahead must match the case that replays it in generateParseException.
   */
  private final JJCalls[] lookaheadCalls = new JJCalls[12];
  /**
   * True only while generateParseException replays scans; it makes scanToken record every kind it
   * tries.
   */
  private boolean collectingExpected = false;
  /**
   * Counts successful consumes, so that stale lookahead records are pruned once every 101 consumes
   * rather than on each one.
   */
  private int trimCounter = 0;
  /**
   * Expected token sequences gathered for the error report; each entry is an int array of kinds.
   */
  private ArrayList expectedSequences = new ArrayList();
  /**
   * Array most recently built for expectedSequences: either a single kind or a snapshot of
   * sequenceBuffer.
   */
  private int[] currentSequence;
  /**
   * Kind that consumeToken failed to match, or -1. generateParseException marks it as expected
   * once and then resets it.
   */
  private int rejectedKind = -1;
  /**
   * Kinds tried at successive depths past token during a replay; depth 1 goes in slot 0, and
   * depths of 100 or more are dropped.
   */
  private int[] sequenceBuffer = new int[100];
  /**
   * Number of valid entries at the front of sequenceBuffer.
   */
  private int sequenceLength;

  /**
   * Delegates with a null encoding and leaves the choice of character encoding to
   * SimpleCharStream.
   */
  public JccParser(InputStream stream) throws ParseException {
    this(stream, null);
  }
  public JccParser(InputStream stream, String encoding) throws ParseException {
	// The char stream must exist before the token manager, which reads from it. An unsupported
	// encoding name is rethrown as a ParseException carrying the encoding exception's text.
	try {
	  charStream = new SimpleCharStream(stream, encoding, 1, 1);
	} catch (UnsupportedEncodingException e) {
	  throw new ParseException(e.toString());
	}

    token_source = new JccParserTokenManager(charStream);
    // A placeholder token starts the chain. The first real token is linked to its next on the
    // first peek or consume, so getToken(1) is the first input token.
    token = new Token();
    currentKind = -1;
    tokenCount = 0;
	// The sentinel -1 never equals tokenCount, which only counts up from 0, so no choice point
	// counts as failed until the parse reaches it.
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	// Slot heads are created up front because pushLookahead walks each chain starting from a
	// non-null head.
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }
  /**
   * Passes a null encoding, just as the one-argument constructor does.
   */
  public void ReInit(InputStream stream) throws ParseException {
    ReInit(stream, null);
  }
  /**
   * Resets all position state together. A failurePositions entry or lookahead generation left from
   * the earlier input could equal a tokenCount of the new input and add unrelated kinds to an
   * error report.
   */
  public void ReInit(InputStream stream, String encoding) throws ParseException {
	try {
	  charStream.ReInit(stream, encoding, 1, 1);
	} catch (UnsupportedEncodingException e) {
	  throw new ParseException(e.toString());
	}

    token_source.ReInit(charStream);
    token = new Token();
    currentKind = -1;
    // Unlike the constructors, ReInit also resets nodeScopes, which may still hold state from the
    // previous parse.
    nodeScopes.reset();
    tokenCount = 0;
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }
  /**
   * The Reader form does no encoding handling, so it declares no ParseException.
   */
  public JccParser(Reader stream) {
    charStream = new SimpleCharStream(stream, 1, 1);
    token_source = new JccParserTokenManager(charStream);
    token = new Token();
    currentKind = -1;
    tokenCount = 0;
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }
  /**
   * Same reset as the byte-stream ReInit, applied to a new Reader.
   */
  public void ReInit(Reader stream) {
	  charStream.ReInit(stream, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    currentKind = -1;
    nodeScopes.reset();
    tokenCount = 0;
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }
  /**
   * Uses a token manager built by the caller; charStream stays unset in this form.
   */
  public JccParser(JccParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    currentKind = -1;
    tokenCount = 0;
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }
  /**
   * Swaps in another token manager and resets position state; charStream is left as it was.
   */
  public void ReInit(JccParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    currentKind = -1;
    nodeScopes.reset();
    tokenCount = 0;
	for (int i = 0; i < 46; i++) failurePositions[i] = -1;
	for (int i = 0; i < lookaheadCalls.length; i++) lookaheadCalls[i] = new JJCalls();
  }

  /**
   * Advances one token and checks it against kind. On a match it returns the token; on a mismatch
   * it puts the parser back where it was and throws a report that lists kind as expected.
   */
  private Token consumeToken(int kind) throws ParseException {
    Token oldToken;
    // Tokens already buffered, for example ones pulled in by a lookahead scan, are reused before
    // token_source is asked, so scanned input is never read twice.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
	// Cleared before the kind test, so the next switch peeks past the token just taken.
	currentKind = -1;
    if (token.kind == kind) {
      tokenCount++;
      // Every 101 successful consumes, records whose generation is below tokenCount drop their
      // firstToken. generateParseException replays only records with a generation above
      // tokenCount, so the dropped tokens are never needed again.
      if (++trimCounter > 100) {
        trimCounter = 0;
        for (int i = 0; i < lookaheadCalls.length; i++) {
          JJCalls p = lookaheadCalls[i];
          while (p != null) {
            if (p.generation < tokenCount) p.firstToken = null;
            p = p.next;
          }
        }
      }
      return token;
    }
    // Restoring token keeps the unmatched token linked as token.next, so it is still the next
    // token. tokenCount is unchanged, which keeps failurePositions aligned with the error
    // position.
    token = oldToken;
    // When kind is -1, as the default branches pass, rejectedKind stays negative and adds no
    // expected kind to the report.
    rejectedKind = kind;
    throw generateParseException();
  }

  /**
   * Thrown by scanToken to cut a scan short once its budget is spent right after a match. It
   * extends Error, so a catch for ParseException does not take it; each wrapper catches it and
   * returns true.
   */
  @SuppressWarnings("serial")
  static private final class LookaheadSuccess extends Error { }
  /**
   * A single reused instance, so ending a scan this way allocates nothing.
   */
  private final LookaheadSuccess lookaheadSuccess = new LookaheadSuccess();

  // Bookkeeping for a syntactic lookahead, used again when building error messages
  static final class JJCalls {
    /**
     * Token count up to which the recorded scan read. It is compared with tokenCount to decide
     * whether the record is replayed, pruned or reused.
     */
    int generation;
    /**
     * Token the scan started from; a replay restarts from here.
     */
    Token firstToken;
    /**
     * Budget the wrapper gave the scan; a replay restores it as scanBudget.
     */
    int argument;
    /**
     * Next record in the same slot, used while an earlier record is still live.
     */
    JJCalls next;
  }

  /**
   * Matches one token during a scan without consuming it. It returns true on a mismatch and false
   * on a match, and it throws lookaheadSuccess when the budget runs out exactly at the furthest
   * token reached.
   */
  private boolean scanToken(int kind) {
	// Only stepping past scanAnchor costs budget. Alternatives rewind scanCursor but not
	// scanAnchor, so re-reading tokens an earlier alternative already examined is free.
	if (scanCursor == scanAnchor) {
	  scanBudget--;
	  if (scanCursor.next == null) {
		// Fetched tokens are linked into the shared chain, so the later parse consumes these same
		// tokens.
		scanAnchor = scanCursor = scanCursor.next = token_source.getNextToken();
	  } else {
		scanAnchor = scanCursor = scanCursor.next;
	  }
	} else {
	  scanCursor = scanCursor.next;
	}
	// During a replay, depth counts the hops from token to scanCursor, so the first token after
	// token is depth 1. A cursor that cannot be reached from token, such as one behind it, records
	// nothing.
	if (collectingExpected) {
      int depth = 0;
      Token walker;
      for (walker = token; walker != null && walker != scanCursor; walker = walker.next) depth++;
      if (walker != null) recordExpectation(kind, depth);
    }
	if (scanCursor.kind != kind) return true;
	// Example: with a budget of 1, the first new token spends the last unit, and if it matches the
	// scan stops here as a success. With 2147483647, as every wrapper passes, the scan would have
	// to read that many new tokens to stop this way.
	if (scanBudget == 0 && scanCursor == scanAnchor) throw lookaheadSuccess;
	return false;
  }


/**
 * Consumes the next token whatever its kind and returns it, keeping tokenCount and the peek cache
 * in step the same way consumeToken does.
 */
final public Token getNextToken() {
  if (token.next != null) token = token.next;
  else token = token.next = token_source.getNextToken();
  currentKind = -1;
  tokenCount++;
  return token;
}

/**
 * Returns the token index positions ahead without consuming anything: 0 gives token itself and 1
 * the next token, and missing tokens are fetched and buffered. Rules use getToken(1) for a node's
 * first token and getToken(0) for its last.
 */
final public Token getToken(int index) {
  Token t = token;
  for (int i = 0; i < index; i++) {
	if (t.next != null) t = t.next;
	else t = t.next = token_source.getNextToken();
  }
  return t;
}

/**
 * Fills the cache with the next token's kind, fetching and linking that token first if it is not
 * buffered yet.
 */
private int peekKind() {
  if ((jj_nt = token.next) == null)
	return (currentKind = (token.next=token_source.getNextToken()).kind);
  return (currentKind = jj_nt.kind);
}

  /**
   * For each choice point, the tokenCount at which it last fell to its default branch. The 46
   * entries line up with la1, la2 and la3 and with the loops that reset them.
   */
  private final int[] failurePositions = new int[46];
  /**
   * Parses a primitive or class type followed by any number of 38 39 pairs and counts the pairs in
   * num2. For example, kinds 19 38 39 38 39 give num2 = 2, and SimpleType stores 19 in this node's
   * num.
   */
  final public void Type() throws ParseException {
ASTType tmp_type = new ASTType(0);
              boolean jjtc0 = true;
              // The first token is taken before anything is consumed, so it is the type's opening
              // token.
              nodeScopes.openNodeScope(tmp_type);tmp_type.jjtSetFirstToken(getToken(1));
    try {
      // Kinds 19 to 26 are the single-token types that SimpleType accepts; 27 is the kind that Id
      // consumes.
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:{
        SimpleType(tmp_type);
        break;
        }
      case 27:{
        ClassType(tmp_type);
        break;
        }
      default:{
          // Records this point as failed at the current position. consumeToken(-1) then builds and
          // throws the error; the new ParseException below is reached only if that call returns.
          failurePositions[0] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
      // The loop ends at the first token that is not 38. A 38 must then be followed by 39, or the
      // whole type fails.
      label_1:
      while (true) {
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 38:{
          ;
          break;
          }
        default:{
            failurePositions[1] = tokenCount;
          break label_1;
          }
        }
        consumeToken(38);
        consumeToken(39);
tmp_type.num2 ++;
      }
    } catch (Throwable jjte000) {
  // On any failure the node is dropped from the scope stack, and jjtc0 is cleared so the finally
  // block does not also close it.
  nodeScopes.clearNodeScope(tmp_type);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  // On success the node is closed, and its last token is the last one consumed.
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_type, true);(tmp_type).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Like Type but without the trailing 38 39 pairs. It is used after kind 17 in new expressions,
   * so a following 38 starts an array initializer instead of extending the type.
   */
  final public void SingleType() throws ParseException {
ASTSingleType tmp_singletype = new ASTSingleType(1);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_singletype);tmp_singletype.jjtSetFirstToken(getToken(1));
    try {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:{
        SimpleType(tmp_singletype);
        break;
        }
      case 27:{
        ClassType(tmp_singletype);
        break;
        }
      default:{
          failurePositions[2] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_singletype);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_singletype, true);(tmp_singletype).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Consumes one of kinds 19 to 26 and writes that kind into the caller's node n, not into its own
   * node. For example, Type over kind 22 sets the ASTType's num to 22, and the ASTSimpleType here
   * holds no value.
   */
  final public void SimpleType(SimpleNode n) throws ParseException {
ASTSimpleType tmp_simpletype = new ASTSimpleType(2);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_simpletype);tmp_simpletype.jjtSetFirstToken(getToken(1));
    try {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 19:{
        consumeToken(19);
     // The node is closed before n.num is set, and jjtc0 is cleared so the finally block does not
     // close it a second time.
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 19;
        break;
        }
      case 20:{
        consumeToken(20);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 20;
        break;
        }
      case 21:{
        consumeToken(21);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 21;
        break;
        }
      case 22:{
        consumeToken(22);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 22;
        break;
        }
      case 23:{
        consumeToken(23);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 23;
        break;
        }
      case 24:{
        consumeToken(24);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 24;
        break;
        }
      case 25:{
        consumeToken(25);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 25;
        break;
        }
      case 26:{
        consumeToken(26);
     nodeScopes.closeNodeScope(tmp_simpletype, true);
                                                              jjtc0=false;
                                                              (tmp_simpletype).jjtSetLastToken(getToken(0));
n.num = 26;
        break;
        }
      default:{
          failurePositions[3] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    } finally {
  // This method has no catch, so when the default branch throws, this finally block still closes
  // the node because jjtc0 is still true.
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_simpletype, true);(tmp_simpletype).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses a class type as a single identifier wrapped in an ASTClassType node.
   */
  final public void ClassType(SimpleNode n) throws ParseException {
ASTClassType tmp_classtype = new ASTClassType(3);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_classtype);tmp_classtype.jjtSetFirstToken(getToken(1));
    try {
      Id();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_classtype);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_classtype, true);(tmp_classtype).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Top-level entry. It parses zero or more Use entries, each ended by kind 40, then zero or more
   * function declarations, then a token of kind 0. It is the only rule that returns its node.
   */
  final public ASTCompilationUnit CompilationUnit() throws ParseException {
ASTCompilationUnit tmp_compilationunit = new ASTCompilationUnit(4);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_compilationunit);tmp_compilationunit.jjtSetFirstToken(getToken(1));
    try {
      // A Use entry is recognised by its leading kind 14.
      label_2:
      while (true) {
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 14:{
          ;
          break;
          }
        default:{
            failurePositions[4] = tokenCount;
          break label_2;
          }
        }
        Use();
        consumeToken(40);
      }
      // A declaration is recognised by the first kind of its return type, 19 to 27.
      label_3:
      while (true) {
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:{
          ;
          break;
          }
        default:{
            failurePositions[5] = tokenCount;
          break label_3;
          }
        }
        FunctionDeclaration();
      }
      // Any kind other than 0 after the last declaration fails here. The error also draws on
      // failurePositions[5], which was set at this same position when the declaration loop ended.
      consumeToken(0);
 // The root is closed and jjtc0 cleared before returning, so the finally block skips it.
 nodeScopes.closeNodeScope(tmp_compilationunit, true);
                                        jjtc0=false;
                                        (tmp_compilationunit).jjtSetLastToken(getToken(0));
      return tmp_compilationunit;
    } catch (Throwable jjte000) {
  // If the throw comes after the node was closed, the node is removed with popNode instead of
  // clearNodeScope.
  if (jjtc0) {nodeScopes.clearNodeScope(tmp_compilationunit);
              jjtc0 = false;} else {nodeScopes.popNode();}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      throw (Error)jjte000;
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_compilationunit, true);(tmp_compilationunit).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Kind 14 followed by an identifier. The trailing 40 is consumed by CompilationUnit, so it lies
   * outside this node's token range.
   */
  final public void Use() throws ParseException {
ASTUse tmp_use = new ASTUse(5);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_use);tmp_use.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(14);
      Id();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_use);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_use, true);(tmp_use).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Consumes one token of kind 27 and stores its image in str. The node is closed before str is
   * set, and because there is no catch, a failed consume still closes the node in the finally
   * block.
   */
  final public void Id() throws ParseException {
Token t;
ASTId tmp_id = new ASTId(6);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_id);tmp_id.jjtSetFirstToken(getToken(1));
    try {
      t = consumeToken(27);
 nodeScopes.closeNodeScope(tmp_id, true);
                                         jjtc0=false;
                                         (tmp_id).jjtSetLastToken(getToken(0));
tmp_id.str = t.image;
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_id, true);(tmp_id).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses a return type, a name, a parameter list between kinds 41 and 42, and then a Block that
   * starts with kind 66.
   */
  final public void FunctionDeclaration() throws ParseException {
ASTFunctionDeclaration tmp_functiondeclaration = new ASTFunctionDeclaration(7);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_functiondeclaration);tmp_functiondeclaration.jjtSetFirstToken(getToken(1));
    try {
      Type();
      Id();
      consumeToken(41);
      FormalParamList();
      consumeToken(42);
      Block();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_functiondeclaration);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_functiondeclaration, true);(tmp_functiondeclaration).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses statements for as long as the next kind can start one, with no surrounding tokens of
   * its own; an empty run is accepted.
   */
  final public void FunctionBody() throws ParseException {
ASTFunctionBody tmp_functionbody = new ASTFunctionBody(8);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_functionbody);tmp_functionbody.jjtSetFirstToken(getToken(1));
    try {
      label_4:
      while (true) {
        // Statement's start set: 40 and 66 directly; 9, 11, 15 and 16 through its keyword
        // branches; and 19 to 27 through the lookahead branches that begin with a type or an
        // identifier.
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 9:
        case 11:
        case 15:
        case 16:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 40:
        case 66:{
          ;
          break;
          }
        default:{
            failurePositions[6] = tokenCount;
          break label_4;
          }
        }
        Statement();
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_functionbody);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_functionbody, true);(tmp_functionbody).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses an optional list. It is empty when the next kind cannot start a type; otherwise it is
   * FormalParam items separated by kind 43. Example: 19 27 43 27 27 gives two FormalParam nodes.
   */
  final public void FormalParamList() throws ParseException {
ASTFormalParamList tmp_formalparamlist = new ASTFormalParamList(9);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_formalparamlist);tmp_formalparamlist.jjtSetFirstToken(getToken(1));
    try {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:{
        FormalParam();
        label_5:
        while (true) {
          switch (currentKind==-1 ? peekKind() : currentKind) {
          case 43:{
            ;
            break;
            }
          default:{
              failurePositions[7] = tokenCount;
            break label_5;
            }
          }
          consumeToken(43);
          FormalParam();
        }
        break;
        }
      default:{
          // Falling to the default is legal here. Recording the position only lets a later error
          // at this same token include this point's expected kinds.
          failurePositions[8] = tokenCount;
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_formalparamlist);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_formalparamlist, true);(tmp_formalparamlist).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * One parameter: a Type followed by an identifier.
   */
  final public void FormalParam() throws ParseException {
ASTFormalParam tmp_formalparam = new ASTFormalParam(10);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_formalparam);tmp_formalparam.jjtSetFirstToken(getToken(1));
    try {
      Type();
      Id();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_formalparam);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_formalparam, true);(tmp_formalparam).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Chooses between assignment, indexed assignment and an or-expression by scanning ahead. It
   * creates no node of its own, so the chosen branch's nodes are the only ones it adds.
   */
  final public void Expression() throws ParseException {
    // Assignment is tested first, and 27 followed by 44 is enough. Example: 27 44 30 takes this
    // branch, while 27 38 30 39 44 30 fails it at the 38 and is then matched by the indexed test.
    if (isAssignmentAhead(2147483647)) {
      Assignment();
    } else if (isArrayAssignmentAhead(2147483647)) {
      ArrayAssignment();
    } else {
      // These are exactly the kinds a UnaryExpression can start with: the prefix kinds 59, 64 and
      // 65, plus every kind PrimaryExpression accepts.
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 12:
      case 13:
      case 17:
      case 18:
      case 27:
      case 30:
      case 34:
      case 36:
      case 37:
      case 41:
      case 59:
      case 64:
      case 65:{
        ConditionalOrExpression();
        break;
        }
      default:{
          failurePositions[9] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Target identifier, kind 44, then a value parsed by Expression, so chained assignments nest to
   * the right: 27 44 27 44 30 gives an Assignment whose value is another Assignment.
   */
  final public void Assignment() throws ParseException {
ASTAssignment tmp_assignment = new ASTAssignment(12);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_assignment);tmp_assignment.jjtSetFirstToken(getToken(1));
    try {
      Id();
      consumeToken(44);
      Expression();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_assignment);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  // Closed with the count 2 instead of true, unlike most statement-level rules here.
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_assignment, 2);(tmp_assignment).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses an identifier, one or more index groups of 38 Expression 39 counted in num, then 44 and
   * the value. For example, 27 38 30 39 38 30 39 44 30 leaves num = 2.
   */
  final public void ArrayAssignment() throws ParseException {
ASTArrayAssignment tmp_arrayassignment = new ASTArrayAssignment(13);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_arrayassignment);tmp_arrayassignment.jjtSetFirstToken(getToken(1));
    try {
      Id();
      label_6:
      while (true) {
        consumeToken(38);
        Expression();
        consumeToken(39);
tmp_arrayassignment.num ++;
        // The first index group is parsed before this check, so the loop always runs at least
        // once.
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 38:{
          ;
          break;
          }
        default:{
            failurePositions[10] = tokenCount;
          break label_6;
          }
        }
      }
      consumeToken(44);
      Expression();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_arrayassignment);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_arrayassignment, true);(tmp_arrayassignment).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Left-associative chain over kind 45. The first operand is parsed before any node exists, and
   * each later operator opens an ASTOrNode after its left side is built and closes it with the
   * count 2.
   */
  final public void ConditionalOrExpression() throws ParseException {
    ConditionalAndExpression();
    label_7:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 45:{
        ;
        break;
        }
      default:{
          failurePositions[11] = tokenCount;
        break label_7;
        }
      }
      // Example: a 45 b 45 c parses a, opens a node around b, then opens another around c, so
      // three operands give two ASTOrNode scopes, opened left to right.
      consumeToken(45);
                      ASTOrNode tmp_ornode = new ASTOrNode(14);
                      boolean jjtc0 = true;
                      nodeScopes.openNodeScope(tmp_ornode);tmp_ornode.jjtSetFirstToken(getToken(1));
                      try {
                      ConditionalAndExpression();
                      } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_ornode);
                      jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                      } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_ornode, 2);(tmp_ornode).jjtSetLastToken(getToken(0));}
              }
    }
  }

  /**
   * Same loop shape as the or level, one step tighter: kind 46 with ASTAndNode.
   */
  final public void ConditionalAndExpression() throws ParseException {
    EqualityExpression();
    label_8:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 46:{
        ;
        break;
        }
      default:{
          failurePositions[12] = tokenCount;
        break label_8;
        }
      }
      consumeToken(46);
                       ASTAndNode tmp_andnode = new ASTAndNode(15);
                       boolean jjtc0 = true;
                       nodeScopes.openNodeScope(tmp_andnode);tmp_andnode.jjtSetFirstToken(getToken(1));
                       try {
                       EqualityExpression();
                       } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_andnode);
                       jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                       } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_andnode, 2);(tmp_andnode).jjtSetLastToken(getToken(0));}
                 }
    }
  }

  /**
   * Kinds 47 and 48 share one loop. The first switch decides whether to continue and the second
   * which node to build, so 47 gives ASTEQNode and 48 gives ASTNENode.
   */
  final public void EqualityExpression() throws ParseException {
    RelationalExpression();
    label_9:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 47:
      case 48:{
        ;
        break;
        }
      default:{
          failurePositions[13] = tokenCount;
        break label_9;
        }
      }
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 47:{
        consumeToken(47);
                                                                 ASTEQNode tmp_eqnode = new ASTEQNode(16);
                                                                 boolean jjtc0 = true;
                                                                 nodeScopes.openNodeScope(tmp_eqnode);tmp_eqnode.jjtSetFirstToken(getToken(1));
                                                                 try {
                                                                 RelationalExpression();
                                                                 } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_eqnode);
                                                                 jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                                 } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_eqnode, 2);(tmp_eqnode).jjtSetLastToken(getToken(0));}
                                }
        break;
        }
      case 48:{
        consumeToken(48);
                                                           ASTNENode tmp_nenode = new ASTNENode(17);
                                                           boolean jjtc0 = true;
                                                           nodeScopes.openNodeScope(tmp_nenode);tmp_nenode.jjtSetFirstToken(getToken(1));
                                                           try {
                                                           RelationalExpression();
                                                           } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_nenode);
                                                           jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                           } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_nenode, 2);(tmp_nenode).jjtSetLastToken(getToken(0));}
                                }
        break;
        }
      // The outer switch let only 47 or 48 through, and the cached kind has not changed since, so
      // this default is not taken.
      default:{
          failurePositions[14] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Kinds 49 to 52 each build their own node over a ShlExpression right side. Like equality,
   * relational operators chain left to right, so 27 49 27 49 27 is accepted.
   */
  final public void RelationalExpression() throws ParseException {
    ShlExpression();
    label_10:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 49:
      case 50:
      case 51:
      case 52:{
        ;
        break;
        }
      default:{
          failurePositions[15] = tokenCount;
        break label_10;
        }
      }
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 49:{
        consumeToken(49);
                                                 ASTLTNode tmp_ltnode = new ASTLTNode(18);
                                                 boolean jjtc0 = true;
                                                 nodeScopes.openNodeScope(tmp_ltnode);tmp_ltnode.jjtSetFirstToken(getToken(1));
                                                 try {
                                                 ShlExpression();
                                                 } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_ltnode);
                                                 jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                 } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_ltnode, 2);(tmp_ltnode).jjtSetLastToken(getToken(0));}
                                 }
        break;
        }
      case 50:{
        consumeToken(50);
                                                    ASTGTNode tmp_gtnode = new ASTGTNode(19);
                                                    boolean jjtc0 = true;
                                                    nodeScopes.openNodeScope(tmp_gtnode);tmp_gtnode.jjtSetFirstToken(getToken(1));
                                                    try {
                                                    ShlExpression();
                                                    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_gtnode);
                                                    jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_gtnode, 2);(tmp_gtnode).jjtSetLastToken(getToken(0));}
                                 }
        break;
        }
      case 51:{
        consumeToken(51);
                                                     ASTLENode tmp_lenode = new ASTLENode(20);
                                                     boolean jjtc0 = true;
                                                     nodeScopes.openNodeScope(tmp_lenode);tmp_lenode.jjtSetFirstToken(getToken(1));
                                                     try {
                                                     ShlExpression();
                                                     } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_lenode);
                                                     jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                     } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_lenode, 2);(tmp_lenode).jjtSetLastToken(getToken(0));}
                                 }
        break;
        }
      case 52:{
        consumeToken(52);
                                                     ASTGENode tmp_genode = new ASTGENode(21);
                                                     boolean jjtc0 = true;
                                                     nodeScopes.openNodeScope(tmp_genode);tmp_genode.jjtSetFirstToken(getToken(1));
                                                     try {
                                                     ShlExpression();
                                                     } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_genode);
                                                     jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                     } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_genode, 2);(tmp_genode).jjtSetLastToken(getToken(0));}
                                 }
        break;
        }
      default:{
          failurePositions[16] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Kind 53 level. It sits above the kind 54 level, so when both appear, kind 53 binds more
   * loosely.
   */
  final public void ShlExpression() throws ParseException {
    ShrExpression();
    label_11:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 53:{
        ;
        break;
        }
      default:{
          failurePositions[17] = tokenCount;
        break label_11;
        }
      }
      consumeToken(53);
                    ASTShlNode tmp_shlnode = new ASTShlNode(22);
                    boolean jjtc0 = true;
                    nodeScopes.openNodeScope(tmp_shlnode);tmp_shlnode.jjtSetFirstToken(getToken(1));
                    try {
                    ShrExpression();
                    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_shlnode);
                    jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_shlnode, 2);(tmp_shlnode).jjtSetLastToken(getToken(0));}
               }
    }
  }

  /**
   * Kind 54 level built over InclusiveOrExpression, so kinds 55, 56 and 57 all bind tighter than
   * either shift kind here.
   */
  final public void ShrExpression() throws ParseException {
    InclusiveOrExpression();
    label_12:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 54:{
        ;
        break;
        }
      default:{
          failurePositions[18] = tokenCount;
        break label_12;
        }
      }
      consumeToken(54);
                    ASTShrNode tmp_shrnode = new ASTShrNode(23);
                    boolean jjtc0 = true;
                    nodeScopes.openNodeScope(tmp_shrnode);tmp_shrnode.jjtSetFirstToken(getToken(1));
                    try {
                    InclusiveOrExpression();
                    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_shrnode);
                    jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_shrnode, 2);(tmp_shrnode).jjtSetLastToken(getToken(0));}
               }
    }
  }

  /**
   * Kind 55 level built over the kind 56 level.
   */
  final public void InclusiveOrExpression() throws ParseException {
    ExclusiveOrExpression();
    label_13:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 55:{
        ;
        break;
        }
      default:{
          failurePositions[19] = tokenCount;
        break label_13;
        }
      }
      consumeToken(55);
                              ASTBitwiseOrNode tmp_bitwiseor = new ASTBitwiseOrNode(24);
                              boolean jjtc0 = true;
                              nodeScopes.openNodeScope(tmp_bitwiseor);tmp_bitwiseor.jjtSetFirstToken(getToken(1));
                              try {
                              ExclusiveOrExpression();
                              } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_bitwiseor);
                              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                              } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_bitwiseor, 2);(tmp_bitwiseor).jjtSetLastToken(getToken(0));}
                        }
    }
  }

  /**
   * Kind 56 level built over the kind 57 level.
   */
  final public void ExclusiveOrExpression() throws ParseException {
    AndExpression();
    label_14:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 56:{
        ;
        break;
        }
      default:{
          failurePositions[20] = tokenCount;
        break label_14;
        }
      }
      consumeToken(56);
                               ASTBitwiseXorNode tmp_bitwisexor = new ASTBitwiseXorNode(25);
                               boolean jjtc0 = true;
                               nodeScopes.openNodeScope(tmp_bitwisexor);tmp_bitwisexor.jjtSetFirstToken(getToken(1));
                               try {
                               AndExpression();
                               } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_bitwisexor);
                               jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                               } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_bitwisexor, 2);(tmp_bitwisexor).jjtSetLastToken(getToken(0));}
                         }
    }
  }

  /**
   * Kind 57 level built over the additive kinds 58 and 59.
   */
  final public void AndExpression() throws ParseException {
    AdditiveExpression();
    label_15:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 57:{
        ;
        break;
        }
      default:{
          failurePositions[21] = tokenCount;
        break label_15;
        }
      }
      consumeToken(57);
                            ASTBitwiseAndNode tmp_bitwiseand = new ASTBitwiseAndNode(26);
                            boolean jjtc0 = true;
                            nodeScopes.openNodeScope(tmp_bitwiseand);tmp_bitwiseand.jjtSetFirstToken(getToken(1));
                            try {
                            AdditiveExpression();
                            } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_bitwiseand);
                            jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                            } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_bitwiseand, 2);(tmp_bitwiseand).jjtSetLastToken(getToken(0));}
                      }
    }
  }

  /**
   * Kind 58 builds ASTAddNode and kind 59 builds ASTSubtractNode. The same 59 opens ASTComplNode
   * when it starts a UnaryExpression, so its position decides which node it becomes.
   */
  final public void AdditiveExpression() throws ParseException {
    MultiplicativeExpression();
    label_16:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 58:
      case 59:{
        ;
        break;
        }
      default:{
          failurePositions[22] = tokenCount;
        break label_16;
        }
      }
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 58:{
        consumeToken(58);
                                                               ASTAddNode tmp_addnode = new ASTAddNode(27);
                                                               boolean jjtc0 = true;
                                                               nodeScopes.openNodeScope(tmp_addnode);tmp_addnode.jjtSetFirstToken(getToken(1));
                                                               try {
                                                               MultiplicativeExpression();
                                                               } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_addnode);
                                                               jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                               } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_addnode, 2);(tmp_addnode).jjtSetLastToken(getToken(0));}
                                  }
        break;
        }
      case 59:{
        consumeToken(59);
                                                                    ASTSubtractNode tmp_subtractnode = new ASTSubtractNode(28);
                                                                    boolean jjtc0 = true;
                                                                    nodeScopes.openNodeScope(tmp_subtractnode);tmp_subtractnode.jjtSetFirstToken(getToken(1));
                                                                    try {
                                                                    MultiplicativeExpression();
                                                                    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_subtractnode);
                                                                    jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                                    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_subtractnode, 2);(tmp_subtractnode).jjtSetLastToken(getToken(0));}
                                       }
        break;
        }
      default:{
          failurePositions[23] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Kinds 60, 61 and 62 build ASTMulNode, ASTDivNode and ASTModNode over AccessExpression
   * operands.
   */
  final public void MultiplicativeExpression() throws ParseException {
    AccessExpression();
    label_17:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 60:
      case 61:
      case 62:{
        ;
        break;
        }
      default:{
          failurePositions[24] = tokenCount;
        break label_17;
        }
      }
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 60:{
        consumeToken(60);
                                                                       ASTMulNode tmp_mulnode = new ASTMulNode(29);
                                                                       boolean jjtc0 = true;
                                                                       nodeScopes.openNodeScope(tmp_mulnode);tmp_mulnode.jjtSetFirstToken(getToken(1));
                                                                       try {
                                                                       AccessExpression();
                                                                       } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_mulnode);
                                                                       jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                                       } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_mulnode, 2);(tmp_mulnode).jjtSetLastToken(getToken(0));}
                            }
        break;
        }
      case 61:{
        consumeToken(61);
                                                               ASTDivNode tmp_divnode = new ASTDivNode(30);
                                                               boolean jjtc0 = true;
                                                               nodeScopes.openNodeScope(tmp_divnode);tmp_divnode.jjtSetFirstToken(getToken(1));
                                                               try {
                                                               AccessExpression();
                                                               } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_divnode);
                                                               jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                               } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_divnode, 2);(tmp_divnode).jjtSetLastToken(getToken(0));}
                            }
        break;
        }
      case 62:{
        consumeToken(62);
                                                               ASTModNode tmp_modnode = new ASTModNode(31);
                                                               boolean jjtc0 = true;
                                                               nodeScopes.openNodeScope(tmp_modnode);tmp_modnode.jjtSetFirstToken(getToken(1));
                                                               try {
                                                               AccessExpression();
                                                               } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_modnode);
                                                               jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                                               } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_modnode, 2);(tmp_modnode).jjtSetLastToken(getToken(0));}
                            }
        break;
        }
      default:{
          failurePositions[25] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Postfix chain after a unary operand: kind 63 introduces a member or member call and kind 38 an
   * index, in any order and number. Example: 27 63 27 41 42 38 30 39 gives a member call followed
   * by an element access.
   */
  final public void AccessExpression() throws ParseException {
    UnaryExpression();
    label_18:
    while (true) {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 38:
      case 63:{
        ;
        break;
        }
      default:{
          failurePositions[26] = tokenCount;
        break label_18;
        }
      }
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 63:{
        consumeToken(63);
        // After 63, an identifier followed by 41 is a call, and a lone identifier is a plain
        // member.
        if (isMemberCallNodeAhead(2147483647)) {
          // The node opens only after the 63 is consumed, so its first token is the member name.
          // It closes with the count 2, like the binary operator nodes.
          ASTMemberCallNode tmp_membercall = new ASTMemberCallNode(32);
 // .Call(p)
                           boolean jjtc1 = true;
                           nodeScopes.openNodeScope(tmp_membercall);tmp_membercall.jjtSetFirstToken(getToken(1));
                           try {
                           CallStatement();
                           } catch (Throwable jjte001) {
  nodeScopes.clearNodeScope(tmp_membercall);
                           jjtc1 = false;
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      {if (true) throw (Error)jjte001;}
                           } finally {
  if (jjtc1) {nodeScopes.closeNodeScope(tmp_membercall, 2);(tmp_membercall).jjtSetLastToken(getToken(0));}
                }
        } else {
          switch (currentKind==-1 ? peekKind() : currentKind) {
          case 27:{
            // A lone identifier after 63 builds ASTMemberNode, which is also closed with the count
            // 2.
            ASTMemberNode tmp_member = new ASTMemberNode(33);              // .p
                           boolean jjtc2 = true;
                           nodeScopes.openNodeScope(tmp_member);tmp_member.jjtSetFirstToken(getToken(1));
                           try {
                           Id();
                           } catch (Throwable jjte002) {
  nodeScopes.clearNodeScope(tmp_member);
                           jjtc2 = false;
      if (jjte002 instanceof ParseException) {throw (ParseException)jjte002;}
      if (jjte002 instanceof ParseException) {throw (ParseException)jjte002;}
      {if (true) throw (Error)jjte002;}
                           } finally {
  if (jjtc2) {nodeScopes.closeNodeScope(tmp_member, 2);(tmp_member).jjtSetLastToken(getToken(0));}
                        }
            break;
            }
          default:{
              failurePositions[27] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
          }
          }
        }
        break;
        }
      case 38:{
        consumeToken(38);
        // The index expression is parsed before the node opens, so ASTArrayElement's first token
        // is the closing 39, not the 38.
        Expression();
                   // [ i ]
                   ASTArrayElement tmp_arrayelement = new ASTArrayElement(34);
                   nodeScopes.openNodeScope(tmp_arrayelement);tmp_arrayelement.jjtSetFirstToken(getToken(1));
                   try {
                   consumeToken(39);
                   } finally {
  // There is no flag here: this finally block always closes the node, even when no 39 follows.
  nodeScopes.closeNodeScope(tmp_arrayelement, 2);(tmp_arrayelement).jjtSetLastToken(getToken(0));
                      }
        break;
        }
      default:{
          failurePositions[28] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Prefix kinds recurse, so 65 65 27 nests two ASTNotNode scopes, each closed with the count 1.
   * Any other start is parsed as a cast or a primary.
   */
  final public void UnaryExpression() throws ParseException {
    switch (currentKind==-1 ? peekKind() : currentKind) {
    case 59:{
      consumeToken(59);
                        ASTComplNode tmp_complnode = new ASTComplNode(37);
                        boolean jjtc0 = true;
                        nodeScopes.openNodeScope(tmp_complnode);tmp_complnode.jjtSetFirstToken(getToken(1));
                        try {
                        UnaryExpression();
                        } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_complnode);
                        jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                        } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_complnode, 1);(tmp_complnode).jjtSetLastToken(getToken(0));}
                 }
      break;
      }
    case 64:{
      consumeToken(64);
                                  ASTBitwiseComplNode tmp_bitwisecompl = new ASTBitwiseComplNode(35);
                                  boolean jjtc0 = true;
                                  nodeScopes.openNodeScope(tmp_bitwisecompl);tmp_bitwisecompl.jjtSetFirstToken(getToken(1));
                                  try {
                                  UnaryExpression();
                                  } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_bitwisecompl);
                                  jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                                  } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_bitwisecompl, 1);(tmp_bitwisecompl).jjtSetLastToken(getToken(0));}
                        }
      break;
      }
    case 65:{
      consumeToken(65);
                            ASTNotNode tmp_not = new ASTNotNode(36);
                            boolean jjtc0 = true;
                            nodeScopes.openNodeScope(tmp_not);tmp_not.jjtSetFirstToken(getToken(1));
                            try {
                            UnaryExpression();
                            } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_not);
                            jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
                            } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_not, 1);(tmp_not).jjtSetLastToken(getToken(0));}
              }
      break;
      }
    default:{
        // Recorded before the cast scan, so this position is marked even when a cast follows.
        failurePositions[29] = tokenCount;
      // Any 41 Type 42 sequence counts as a cast, including a single identifier between the two,
      // so 41 27 42 58 30 is read as a cast and then fails at 58. A valid cast is 41 19 42 27.
      if (isCastAhead(2147483647)) {
        ASTCastNode tmp_castnode = new ASTCastNode(38);
        boolean jjtc1 = true;
        nodeScopes.openNodeScope(tmp_castnode);tmp_castnode.jjtSetFirstToken(getToken(1));
        try {
          consumeToken(41);
          Type();
          consumeToken(42);
          UnaryExpression();
        } catch (Throwable jjte001) {
  nodeScopes.clearNodeScope(tmp_castnode);
        jjtc1 = false;
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      {if (true) throw (Error)jjte001;}
        } finally {
  if (jjtc1) {nodeScopes.closeNodeScope(tmp_castnode, true);(tmp_castnode).jjtSetLastToken(getToken(0));}
              }
      } else {
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 12:
        case 13:
        case 17:
        case 18:
        case 27:
        case 30:
        case 34:
        case 36:
        case 37:
        case 41:{
          // Only the kinds PrimaryExpression can start with reach it; anything else fails here.
          PrimaryExpression();
          break;
          }
        default:{
            failurePositions[30] = tokenCount;
          consumeToken(-1);
          throw new ParseException();
        }
        }
      }
    }
    }
  }

  /**
   * Tests run in this order: new forms first, then literal kinds, then a call, then a bare
   * identifier or a parenthesised Expression, which adds no node of its own.
   */
  final public void PrimaryExpression() throws ParseException {
    if (isNewExpressionAhead(2147483647)) {
      NewExpression();
    } else {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 12:
      case 13:
      case 18:
      case 30:
      case 34:
      case 36:
      case 37:{
        Literal();
        break;
        }
      default:{
          failurePositions[31] = tokenCount;
        // Only an identifier directly followed by 41 counts as a call; a 27 on its own falls
        // through to Id.
        if (isCallAhead(2147483647)) {
          CallStatement();
        } else {
          switch (currentKind==-1 ? peekKind() : currentKind) {
          case 27:{
            Id();
                     // id
            break;
            }
          case 41:{
            consumeToken(41);
            Expression();
            consumeToken(42);
            break;
            }
          default:{
              failurePositions[32] = tokenCount;
            consumeToken(-1);
            throw new ParseException();
          }
          }
        }
      }
      }
    }
  }

  /**
   * 17 SingleType 41 starts an object creation with arguments. 17 SingleType followed by 38 groups
   * is an array creation with at least one initializer group.
   */
  final public void NewExpression() throws ParseException {
    if (isNewAhead(2147483647)) {
      ASTNewObjectNode tmp_newobjectnode = new ASTNewObjectNode(39);
             boolean jjtc0 = true;
             nodeScopes.openNodeScope(tmp_newobjectnode);tmp_newobjectnode.jjtSetFirstToken(getToken(1));
      try {
        consumeToken(17);
        SingleType();
        consumeToken(41);
        ParamList();
        consumeToken(42);
      } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_newobjectnode);
             jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
      } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_newobjectnode, true);(tmp_newobjectnode).jjtSetLastToken(getToken(0));}
            }
    } else {
      // Reached when 17 SingleType is not followed by 41. The array branch then requires a 38
      // group and fails otherwise.
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 17:{
        // The array node spans 17, the SingleType and every initializer group, and the loop
        // continues while the next kind is 38.
        ASTNewArrayNode tmp_newarraynode = new ASTNewArrayNode(40);                 // ( [ expr ] )
           boolean jjtc1 = true;
           nodeScopes.openNodeScope(tmp_newarraynode);tmp_newarraynode.jjtSetFirstToken(getToken(1));
        try {
          consumeToken(17);
          SingleType();
          label_19:
          while (true) {
            ArrayInitializer();
            switch (currentKind==-1 ? peekKind() : currentKind) {
            case 38:{
              ;
              break;
              }
            default:{
                failurePositions[33] = tokenCount;
              break label_19;
              }
            }
          }
        } catch (Throwable jjte001) {
  nodeScopes.clearNodeScope(tmp_newarraynode);
           jjtc1 = false;
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      if (jjte001 instanceof ParseException) {throw (ParseException)jjte001;}
      {if (true) throw (Error)jjte001;}
        } finally {
  if (jjtc1) {nodeScopes.closeNodeScope(tmp_newarraynode, true);(tmp_newarraynode).jjtSetLastToken(getToken(0));}
              }
        break;
        }
      default:{
          failurePositions[34] = tokenCount;
        consumeToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * One 38 Expression 39 group per node, so 17 19 38 30 39 38 30 39 gives two ASTArrayInitializer
   * scopes inside the array node's scope.
   */
  final public void ArrayInitializer() throws ParseException {
ASTArrayInitializer tmp_arrayinitializer = new ASTArrayInitializer(41);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_arrayinitializer);tmp_arrayinitializer.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(38);
      Expression();
      consumeToken(39);
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_arrayinitializer);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_arrayinitializer, true);(tmp_arrayinitializer).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Dispatches on the literal kind. Boolean kinds 12 and 13 go to BooleanLiteral, null, integer
   * and float nodes are built inline, and kinds 36 and 37 have their own methods.
   */
  final public void Literal() throws ParseException {
    switch (currentKind==-1 ? peekKind() : currentKind) {
    case 12:
    case 13:{
      BooleanLiteral();
      break;
      }
    case 18:{
      // The null node has no flag, so its finally block always closes it, even if consumeToken
      // fails.
      ASTNullNode tmp_null = new ASTNullNode(42);
                              nodeScopes.openNodeScope(tmp_null);tmp_null.jjtSetFirstToken(getToken(1));
      try {
        consumeToken(18);
      } finally {
  nodeScopes.closeNodeScope(tmp_null, true);(tmp_null).jjtSetLastToken(getToken(0));
      }
      break;
      }
    case 30:{
      ASTIntConstNode tmp_intconst = new ASTIntConstNode(43);
      boolean jjtc1 = true;
      nodeScopes.openNodeScope(tmp_intconst);tmp_intconst.jjtSetFirstToken(getToken(1));
      Token t;
      try {
        // The integer text is kept as the token image; the parser does no numeric conversion or
        // range check.
        t = consumeToken(30);
 nodeScopes.closeNodeScope(tmp_intconst, true);
                                            jjtc1=false;
                                            (tmp_intconst).jjtSetLastToken(getToken(0));
                                            tmp_intconst.str = t.image;
      } finally {
  if (jjtc1) {nodeScopes.closeNodeScope(tmp_intconst, true);(tmp_intconst).jjtSetLastToken(getToken(0));}
                }
      break;
      }
    case 34:{
      // The float text is likewise stored unconverted in str.
      ASTFloatNode tmp_float = new ASTFloatNode(44);
                              boolean jjtc2 = true;
                              nodeScopes.openNodeScope(tmp_float);tmp_float.jjtSetFirstToken(getToken(1));
                              Token t2;
      try {
        t2 = consumeToken(34);
          nodeScopes.closeNodeScope(tmp_float, true);
                                            jjtc2=false;
                                            (tmp_float).jjtSetLastToken(getToken(0));
                                            tmp_float.str = t2.image;
      } finally {
  if (jjtc2) {nodeScopes.closeNodeScope(tmp_float, true);(tmp_float).jjtSetLastToken(getToken(0));}
                      }
      break;
      }
    case 36:{
      CharacterLiteral();
      break;
      }
    case 37:{
      StringLiteral();
      break;
      }
    default:{
        failurePositions[35] = tokenCount;
      consumeToken(-1);
      throw new ParseException();
    }
    }
  }

  /**
   * Kind 12 gives ASTTrueNode and kind 13 gives ASTFalseNode; neither node stores the image.
   */
  final public void BooleanLiteral() throws ParseException {
    switch (currentKind==-1 ? peekKind() : currentKind) {
    case 12:{
      ASTTrueNode tmp_true = new ASTTrueNode(45);
                         nodeScopes.openNodeScope(tmp_true);tmp_true.jjtSetFirstToken(getToken(1));
      try {
        consumeToken(12);
      } finally {
  nodeScopes.closeNodeScope(tmp_true, true);(tmp_true).jjtSetLastToken(getToken(0));
      }
      break;
      }
    case 13:{
      ASTFalseNode tmp_false = new ASTFalseNode(46);
                                nodeScopes.openNodeScope(tmp_false);tmp_false.jjtSetFirstToken(getToken(1));
      try {
        consumeToken(13);
      } finally {
  nodeScopes.closeNodeScope(tmp_false, true);(tmp_false).jjtSetLastToken(getToken(0));
      }
      break;
      }
    default:{
        failurePositions[36] = tokenCount;
      consumeToken(-1);
      throw new ParseException();
    }
    }
  }

  /**
   * Kind 36 token. Its image is stored as is, so any delimiters or escape sequences present in the
   * token's text stay in str.
   */
  final public void CharacterLiteral() throws ParseException {
ASTCharNode tmp_char = new ASTCharNode(47);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_char);tmp_char.jjtSetFirstToken(getToken(1));
Token t;
    try {
      t = consumeToken(36);
 nodeScopes.closeNodeScope(tmp_char, true);
                                       jjtc0=false;
                                       (tmp_char).jjtSetLastToken(getToken(0));
tmp_char.str = t.image;
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_char, true);(tmp_char).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Kind 37 token, with the image stored unchanged in str, the same way as CharacterLiteral.
   */
  final public void StringLiteral() throws ParseException {
ASTStringNode tmp_string = new ASTStringNode(48);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_string);tmp_string.jjtSetFirstToken(getToken(1));
Token t;
    try {
      t = consumeToken(37);
 nodeScopes.closeNodeScope(tmp_string, true);
                                         jjtc0=false;
                                         (tmp_string).jjtSetLastToken(getToken(0));
tmp_string.str = t.image;
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_string, true);(tmp_string).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Kinds 40 and 66 decide the branch directly. Otherwise the scans are tried in a fixed order and
   * then the keyword kinds; the order matters because most of these forms start with kind 27.
   */
  final public void Statement() throws ParseException {
    switch (currentKind==-1 ? peekKind() : currentKind) {
    case 40:{
      consumeToken(40);
      break;
      }
    case 66:{
      Block();
      break;
      }
    default:{
        failurePositions[37] = tokenCount;
      // Type then identifier, so 27 27 declares a variable, while 27 44 fails at the 44 and moves
      // on. A primitive start such as 19 27 is also caught here.
      if (isVarDeclarationAhead(2147483647)) {
        VarDeclaration();
        consumeToken(40);
      } else if (isMemberCallAhead(2147483647)) {
        MemberCall();
        consumeToken(40);
      } else if (isAssignmentStmtAhead(2147483647)) {
        Assignment();
        consumeToken(40);
      } else if (isArrayAssignStmtAhead(2147483647)) {
        ArrayAssignment();
        consumeToken(40);
      } else if (isCallStmtAhead(2147483647)) {
        CallStatement();
        consumeToken(40);
      } else {
        // Kinds 9 and 11 end with their own Statement. Kinds 15 and 16 need a trailing 40, which
        // is consumed here outside their nodes.
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 9:{
          IfStatement();
          break;
          }
        case 11:{
          WhileStatement();
          break;
          }
        case 15:{
          ReturnStatement();
          consumeToken(40);
          break;
          }
        case 16:{
          BreakStatement();
          consumeToken(40);
          break;
          }
        default:{
            failurePositions[38] = tokenCount;
          consumeToken(-1);
          throw new ParseException();
        }
        }
      }
    }
    }
  }

  /**
   * Kind 15 followed by an optional Expression. The expression is parsed only when the next kind
   * can start one, so 15 40 gives an empty return node.
   */
  final public void ReturnStatement() throws ParseException {
ASTReturnStatement tmp_returnstatement = new ASTReturnStatement(49);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_returnstatement);tmp_returnstatement.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(15);
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 12:
      case 13:
      case 17:
      case 18:
      case 27:
      case 30:
      case 34:
      case 36:
      case 37:
      case 41:
      case 59:
      case 64:
      case 65:{
        Expression();
        break;
        }
      default:{
          failurePositions[39] = tokenCount;
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_returnstatement);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_returnstatement, true);(tmp_returnstatement).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses 66, then statements while the next kind can start one, then 67; an empty block 66 67 is
   * accepted.
   */
  final public void Block() throws ParseException {
ASTBlock tmp_block = new ASTBlock(50);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_block);tmp_block.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(66);
      label_20:
      while (true) {
        // Same start set as FunctionBody's loop. A token outside it ends the loop and must then be
        // kind 67.
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 9:
        case 11:
        case 15:
        case 16:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 40:
        case 66:{
          ;
          break;
          }
        default:{
            failurePositions[40] = tokenCount;
          break label_20;
          }
        }
        Statement();
      }
      consumeToken(67);
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_block);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_block, true);(tmp_block).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * One Type shared by declarators separated by 43. Example: 19 27 43 27 44 30 gives two
   * declarators, the second with an initial value.
   */
  final public void VarDeclaration() throws ParseException {
ASTVarDeclaration tmp_vardeclaration = new ASTVarDeclaration(51);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_vardeclaration);tmp_vardeclaration.jjtSetFirstToken(getToken(1));
    try {
      Type();
      VarDeclarator();
      label_21:
      while (true) {
        switch (currentKind==-1 ? peekKind() : currentKind) {
        case 43:{
          ;
          break;
          }
        default:{
            failurePositions[41] = tokenCount;
          break label_21;
          }
        }
        consumeToken(43);
        VarDeclarator();
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_vardeclaration);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_vardeclaration, true);(tmp_vardeclaration).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Identifier with an optional initializer of 44 Expression; without a 44 the declarator ends
   * after the name.
   */
  final public void VarDeclarator() throws ParseException {
ASTVarDeclarator tmp_vardeclarator = new ASTVarDeclarator(52);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_vardeclarator);tmp_vardeclarator.jjtSetFirstToken(getToken(1));
    try {
      Id();
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 44:{
        consumeToken(44);
        Expression();
        break;
        }
      default:{
          failurePositions[42] = tokenCount;
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_vardeclarator);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_vardeclarator, true);(tmp_vardeclarator).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses 9 41 Expression 42 Statement, then an optional 10 Statement. The 10 is checked right
   * after the inner Statement, so in nested ifs it goes to the innermost open one: in 9 41 e 42 9
   * 41 e 42 s 10 s, the 10 belongs to the second 9.
   */
  final public void IfStatement() throws ParseException {
ASTIfStatement tmp_ifstatement = new ASTIfStatement(53);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_ifstatement);tmp_ifstatement.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(9);
      consumeToken(41);
      Expression();
      consumeToken(42);
      Statement();
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 10:{
        consumeToken(10);
        Statement();
        break;
        }
      default:{
          failurePositions[43] = tokenCount;
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_ifstatement);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_ifstatement, true);(tmp_ifstatement).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Kind 11, a condition between 41 and 42, then one Statement as the body.
   */
  final public void WhileStatement() throws ParseException {
ASTWhileStatement tmp_whilestatement = new ASTWhileStatement(54);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_whilestatement);tmp_whilestatement.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(11);
      consumeToken(41);
      Expression();
      consumeToken(42);
      Statement();
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_whilestatement);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_whilestatement, true);(tmp_whilestatement).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Kind 16 alone; Statement consumes the trailing 40. The finally block always closes the node.
   */
  final public void BreakStatement() throws ParseException {
ASTBreakStatement tmp_breakstatement = new ASTBreakStatement(55);
                nodeScopes.openNodeScope(tmp_breakstatement);tmp_breakstatement.jjtSetFirstToken(getToken(1));
    try {
      consumeToken(16);
    } finally {
  nodeScopes.closeNodeScope(tmp_breakstatement, true);(tmp_breakstatement).jjtSetLastToken(getToken(0));
    }
  }

  /**
   * Parses an identifier, 41, an argument list and 42. It is used here, after 63 in
   * AccessExpression, and by PrimaryExpression's call branch.
   */
  final public void CallStatement() throws ParseException {
ASTCallStatement tmp_callstatement = new ASTCallStatement(56);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_callstatement);tmp_callstatement.jjtSetFirstToken(getToken(1));
    try {
      Id();
      consumeToken(41);
      ParamList();
      consumeToken(42);
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_callstatement);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_callstatement, true);(tmp_callstatement).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * The arguments may be empty: the list is parsed only when the next kind can start an
   * Expression, and its items are separated by 43.
   */
  final public void ParamList() throws ParseException {
ASTParamList tmp_paramlist = new ASTParamList(57);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_paramlist);tmp_paramlist.jjtSetFirstToken(getToken(1));
    try {
      switch (currentKind==-1 ? peekKind() : currentKind) {
      case 12:
      case 13:
      case 17:
      case 18:
      case 27:
      case 30:
      case 34:
      case 36:
      case 37:
      case 41:
      case 59:
      case 64:
      case 65:{
        Expression();
        label_22:
        while (true) {
          switch (currentKind==-1 ? peekKind() : currentKind) {
          case 43:{
            ;
            break;
            }
          default:{
              failurePositions[44] = tokenCount;
            break label_22;
            }
          }
          consumeToken(43);
          Expression();
        }
        break;
        }
      default:{
          failurePositions[45] = tokenCount;
      }
      }
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_paramlist);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_paramlist, true);(tmp_paramlist).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Parses 27 63 27 41, the arguments, then 42 as a statement. Only one 63 step is taken before
   * the argument list.
   */
  final public void MemberCall() throws ParseException {
ASTMemberCall tmp_membercall = new ASTMemberCall(58);
              boolean jjtc0 = true;
              nodeScopes.openNodeScope(tmp_membercall);tmp_membercall.jjtSetFirstToken(getToken(1));
    try {
      Id();
      consumeToken(63);
      Id();
      consumeToken(41);
      ParamList();
      consumeToken(42);
    } catch (Throwable jjte000) {
  nodeScopes.clearNodeScope(tmp_membercall);
              jjtc0 = false;
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      if (jjte000 instanceof ParseException) {throw (ParseException)jjte000;}
      {if (true) throw (Error)jjte000;}
    } finally {
  if (jjtc0) {nodeScopes.closeNodeScope(tmp_membercall, true);(tmp_membercall).jjtSetLastToken(getToken(0));}
    }
  }

  /**
   * Starts a scan at token with budget p and inverts the scan's true-on-mismatch result, so it
   * returns true on a match. An early-success throw also counts as a match, and the attempt is
   * always recorded in slot 0 for error reporting.
   */
  final private boolean isAssignmentAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isSimpleAssignAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    // Runs even when the scan threw, so every attempt leaves a record; the remaining scanBudget
    // tells pushLookahead how far the scan read.
    pushLookahead(0, p);}
  }

  /**
   * Slot 1: an identifier, zero or more 38 Expression 39 groups, then 44.
   */
  final private boolean isArrayAssignmentAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isArrayAssignTailAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(1, p);}
  }

  /**
   * Slot 2: an identifier followed by 41 right after a 63, which separates a member call from a
   * plain member.
   */
  final private boolean isMemberCallNodeAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isCallParenAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(2, p);}
  }

  /**
   * Slot 3: 41, a Type, then 42.
   */
  final private boolean isCastAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isCastTailAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(3, p);}
  }

  /**
   * Slot 4: 17 followed by a SingleType. Both object and array creation match this.
   */
  final private boolean isNewExpressionAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isNewTypeAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(4, p);}
  }

  /**
   * Slot 5: an identifier followed by 41 at the start of a primary.
   */
  final private boolean isCallAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isCallHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(5, p);}
  }

  /**
   * Slot 6: 17, a SingleType, then 41, which only object creation has.
   */
  final private boolean isNewAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isNewObjectHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(6, p);}
  }

  /**
   * Slot 7: a Type followed by an identifier.
   */
  final private boolean isVarDeclarationAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isVarDeclarationHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(7, p);}
  }

  /**
   * Slot 8: an identifier, 63, then another identifier.
   */
  final private boolean isMemberCallAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isMemberCallHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(8, p);}
  }

  /**
   * Slot 9: an identifier followed by 44, at statement level.
   */
  final private boolean isAssignmentStmtAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isAssignmentStmtHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(9, p);}
  }

  /**
   * Slot 10: an identifier followed by 38, at statement level.
   */
  final private boolean isArrayAssignStmtAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isArrayAssignStmtHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(10, p);}
  }

  /**
   * Slot 11: an identifier followed by 41, at statement level.
   */
  final private boolean isCallStmtAhead(int p) {
    this.scanBudget = p;
    scanAnchor = scanCursor = token;
    try {
        return !(isCallStmtHeadAhead());
    }
    catch(LookaheadSuccess ls) { return true; }
    finally {
    pushLookahead(11, p);}
  }

  // The scan methods below return true when the input does not match.
  final private boolean isAndAhead() {
        // Scan for the kind 57 level: one additive operand, then repeated 57 operand pairs.
        if (isAdditiveAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          // Repetition step: save the cursor, try one more operator and operand, and on a miss
          // rewind to the saved cursor and stop. A trailing 57 with no operand after it is handed
          // back this way.
          if (scanToken(57) || isAdditiveAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isSingleTypeAhead() {
        Token xsp;
        xsp = scanCursor;
        // On a primitive miss the cursor is rewound before the class type is tried.
        if (isPrimitiveTypeAhead()) {
        scanCursor = xsp;
        if (isClassTypeAhead()) return true;
        }
    return false;
  }

  final private boolean isExclusiveOrAhead() {
        // Scan for the kind 56 level built over the kind 57 scan.
        if (isAndAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(56) || isAndAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isCallStmtHeadAhead() {
        // An identifier then 41, the statement-start form of a call.
        if (isIdentifierAhead()) return true;
        if (scanToken(41)) return true;
    return false;
  }

  final private boolean isArrayAssignStmtHeadAhead() {
        // An identifier then 38, the statement-start form of an indexed assignment.
        if (isIdentifierAhead()) return true;
        if (scanToken(38)) return true;
    return false;
  }

  /**
   * Mirrors Type: a base type, then any 38 39 pairs.
   */
  final private boolean isTypeAhead() {
        Token xsp;
        xsp = scanCursor;
        if (isPrimitiveTypeAhead()) {
        scanCursor = xsp;
        if (isClassTypeAhead()) return true;
        }
        while (true) {
          xsp = scanCursor;
          if (scanToken(38) || scanToken(39)) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isAssignmentStmtHeadAhead() {
        // An identifier then 44, the statement-start form of an assignment.
        if (isIdentifierAhead()) return true;
        if (scanToken(44)) return true;
    return false;
  }

  final private boolean isInclusiveOrAhead() {
        // Scan for the kind 55 level built over the kind 56 scan.
        if (isExclusiveOrAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(55) || isExclusiveOrAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isMemberCallHeadAhead() {
        // Identifier, 63, identifier.
        if (isIdentifierAhead()) return true;
        if (scanToken(63)) return true;
        if (isIdentifierAhead()) return true;
    return false;
  }

  final private boolean isVarDeclarationHeadAhead() {
        // A Type followed by an identifier.
        if (isTypeAhead()) return true;
        if (isIdentifierAhead()) return true;
    return false;
  }

  final private boolean isShrAhead() {
        // Scan for the kind 54 level built over the kind 55 scan.
        if (isInclusiveOrAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(54) || isInclusiveOrAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isShlAhead() {
        // Scan for the kind 53 level built over the kind 54 scan.
        if (isShrAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(53) || isShrAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isRelationalAhead() {
        // Each relational kind is tried in turn from the same saved cursor, and the loop stops
        // only when all four fail.
        if (isShlAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(49) || isShlAhead()) {
          scanCursor = xsp;
          if (scanToken(50) || isShlAhead()) {
          scanCursor = xsp;
          if (scanToken(51) || isShlAhead()) {
          scanCursor = xsp;
          if (scanToken(52) || isShlAhead()) { scanCursor = xsp; break; }
          }
          }
          }
        }
    return false;
  }

  final private boolean isEqualityAhead() {
        // Kinds 47 and 48 are tried from the same saved cursor before the loop stops.
        if (isRelationalAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(47) || isRelationalAhead()) {
          scanCursor = xsp;
          if (scanToken(48) || isRelationalAhead()) { scanCursor = xsp; break; }
          }
        }
    return false;
  }

  final private boolean isConditionalAndAhead() {
        // Scan for the kind 46 level built over the equality scan.
        if (isEqualityAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(46) || isEqualityAhead()) { scanCursor = xsp; break; }
        }
    return false;
  }

  final private boolean isArrayIndexAhead() {
        // One 38 Expression 39 group, checked step by step so a miss at any point is reported as a
        // mismatch.
        if (scanToken(38)) return true;
        if (isExpressionAhead()) return true;
        if (scanToken(39)) return true;
    return false;
  }

  final private boolean isArrayInitializerAhead() {
        // Mirrors ArrayInitializer: one 38 Expression 39 group.
        if (scanToken(38) || isExpressionAhead() || scanToken(39)) return true;
    return false;
  }

  final private boolean isArrayAssignTailAhead() {
        // An identifier, zero or more index groups, then 44. Zero groups also matches 27 44, which
        // Expression has already taken with the simple assignment test.
        if (isIdentifierAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(38) || isExpressionAhead() || scanToken(39)) { scanCursor = xsp; break; }
        }
        if (scanToken(44)) return true;
    return false;
  }

  final private boolean isSimpleAssignAhead() {
        // An identifier followed by 44.
        if (isIdentifierAhead()) return true;
        if (scanToken(44)) return true;
    return false;
  }

  final private boolean isNewObjectHeadAhead() {
        // Kind 17, a SingleType, then 41.
        if (scanToken(17)) return true;
        if (isSingleTypeAhead()) return true;
        if (scanToken(41)) return true;
    return false;
  }

  /**
   * Mirrors Expression's three choices in the same order: assignment, indexed assignment, then
   * or-expression. Each alternative restarts from xsp.
   */
  final private boolean isExpressionAhead() {
        Token xsp;
        xsp = scanCursor;
        // Short-circuiting reaches the recursive call only after 27 44 has matched, so the
        // recursion always moves past tokens first.
        if (isIdentifierAhead() || scanToken(44) || isExpressionAhead()) {
        scanCursor = xsp;
        boolean arrayAssignFailed;
        // Indexed assignment: an identifier and a first index group are required, then any further
        // groups, then 44 and a value.
        if (isIdentifierAhead() || isArrayIndexAhead()) {
          arrayAssignFailed = true;
        } else {
          Token indexStart;
          while (true) {
            indexStart = scanCursor;
            if (isArrayIndexAhead()) { scanCursor = indexStart; break; }
          }
          arrayAssignFailed = scanToken(44) || isExpressionAhead();
        }
        // Fallback for the or-expression: a conditional-and operand, then repeated 45 operand
        // pairs.
        if (arrayAssignFailed) {
        scanCursor = xsp;
        if (isConditionalAndAhead()) return true;
        Token orStart;
        while (true) {
          orStart = scanCursor;
          if (scanToken(45) || isConditionalAndAhead()) { scanCursor = orStart; break; }
        }
        }
        }
    return false;
  }

  final private boolean isCallHeadAhead() {
        // An identifier then 41, the call form inside a primary.
        if (isIdentifierAhead()) return true;
        if (scanToken(41)) return true;
    return false;
  }

  final private boolean isNewTypeAhead() {
        // Kind 17 then a SingleType, shared by both creation forms.
        if (scanToken(17)) return true;
        if (isSingleTypeAhead()) return true;
    return false;
  }

  final private boolean isCastTailAhead() {
        // Kind 41, a Type, then 42.
        if (scanToken(41)) return true;
        if (isTypeAhead()) return true;
        if (scanToken(42)) return true;
    return false;
  }

  final private boolean isCallParenAhead() {
        // An identifier then 41, the call form after a 63.
        if (isIdentifierAhead()) return true;
        if (scanToken(41)) return true;
    return false;
  }

  /**
   * Mirrors UnaryExpression and PrimaryExpression as one chain of alternatives tried from the same
   * cursor: prefix kinds, cast, object creation, array creation, literal kinds, call, identifier,
   * then a parenthesised expression.
   */
  final private boolean isUnaryAhead() {
        Token xsp;
        xsp = scanCursor;
        if (scanToken(64) || isUnaryAhead()) {
        scanCursor = xsp;
        if (scanToken(65) || isUnaryAhead()) {
        scanCursor = xsp;
        if (scanToken(59) || isUnaryAhead()) {
        scanCursor = xsp;
        if (scanToken(41) || isTypeAhead() || scanToken(42) || isUnaryAhead()) {
        scanCursor = xsp;
        // new Type(args) or new Type[expr]...
        boolean newFailed;
        // Object creation: 17 SingleType 41, optional arguments, then 42.
        if (scanToken(17) || isSingleTypeAhead() || scanToken(41)) {
          newFailed = true;
        } else {
          isParamListAhead();
          newFailed = scanToken(42);
        }
        // Array creation: 17, a SingleType and at least one initializer group, then any further
        // groups.
        if (newFailed) {
          scanCursor = xsp;
          if (scanToken(17) || isSingleTypeAhead() || isArrayInitializerAhead()) {
            newFailed = true;
          } else {
            Token dimStart;
            while (true) {
              dimStart = scanCursor;
              if (isArrayInitializerAhead()) { scanCursor = dimStart; break; }
            }
            newFailed = false;
          }
        }
        if (newFailed) {
        scanCursor = xsp;
        // Single-token literals, each tried in turn from the saved cursor.
        if (scanToken(18)) {
        scanCursor = xsp;
        if (scanToken(30)) {
        scanCursor = xsp;
        if (scanToken(34)) {
        scanCursor = xsp;
        if (scanToken(12)) {
        scanCursor = xsp;
        if (scanToken(13)) {
        scanCursor = xsp;
        if (scanToken(36)) {
        scanCursor = xsp;
        if (scanToken(37)) {
        scanCursor = xsp;
        // A call is tried before a bare identifier, the same order PrimaryExpression uses.
        if (isCallStatementAhead()) {
        scanCursor = xsp;
        if (isIdentifierAhead()) {
        scanCursor = xsp;
        // Last alternative; if it fails, the whole operand fails.
        if (scanToken(41) || isExpressionAhead() || scanToken(42)) return true;
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
    return false;
  }

  /**
   * Optional argument list, so this scan never fails. A missing first expression rewinds to xsp;
   * otherwise 43 Expression pairs repeat while they match. Callers check the closing 42
   * themselves.
   */
  final private boolean isParamListAhead() {
        Token xsp;
        xsp = scanCursor;
        if (isExpressionAhead()) {
          scanCursor = xsp;
        } else {
          Token argStart;
          while (true) {
            argStart = scanCursor;
            if (scanToken(43) || isExpressionAhead()) { scanCursor = argStart; break; }
          }
        }
    return false;
  }

  final private boolean isIdentifierAhead() {
        // Every identifier check goes through here as a single token of kind 27.
        if (scanToken(27)) return true;
    return false;
  }

  final private boolean isCallStatementAhead() {
        // Identifier, 41, optional arguments, then 42. The argument scan cannot fail, so the 42
        // check decides whether the call ends correctly.
        if (isIdentifierAhead()) return true;
        if (scanToken(41)) return true;
        isParamListAhead();
        if (scanToken(42)) return true;
    return false;
  }

  /**
   * Mirrors AccessExpression: a unary operand, then postfix steps that are either 63 with a call
   * or identifier, or a 38 Expression 39 group. The loop stops when a step matches neither.
   */
  final private boolean isAccessAhead() {
        if (isUnaryAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          boolean memberFailed;
          if (scanToken(63)) {
            memberFailed = true;
          } else {
            Token memberStart = scanCursor;
            // A member call is tried first; if it fails, the cursor goes back to just after the 63
            // and a plain identifier is tried.
            if (isCallStatementAhead()) {
              scanCursor = memberStart;
              memberFailed = isIdentifierAhead();
            } else {
              memberFailed = false;
            }
          }
          if (memberFailed) {
            scanCursor = xsp;
            if (scanToken(38) || isExpressionAhead() || scanToken(39)) { scanCursor = xsp; break; }
          }
        }
    return false;
  }

  final private boolean isMultiplicativeAhead() {
        // Kinds 60, 61 and 62 are each tried from the same saved cursor before the loop stops.
        if (isAccessAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(60) || isAccessAhead()) {
          scanCursor = xsp;
          if (scanToken(61) || isAccessAhead()) {
          scanCursor = xsp;
          if (scanToken(62) || isAccessAhead()) { scanCursor = xsp; break; }
          }
          }
        }
    return false;
  }

  final private boolean isClassTypeAhead() {
        // A class type is a single identifier.
        if (isIdentifierAhead()) return true;
    return false;
  }

  final private boolean isPrimitiveTypeAhead() {
        Token xsp;
        xsp = scanCursor;
        // Eight single-token primitive kinds, each tried from xsp. The order of the tests does not
        // change the result, since each test reads only one token.
        if (scanToken(19)) {
        scanCursor = xsp;
        if (scanToken(20)) {
        scanCursor = xsp;
        if (scanToken(21)) {
        scanCursor = xsp;
        if (scanToken(23)) {
        scanCursor = xsp;
        if (scanToken(24)) {
        scanCursor = xsp;
        if (scanToken(25)) {
        scanCursor = xsp;
        if (scanToken(22)) {
        scanCursor = xsp;
        if (scanToken(26)) return true;
        }
        }
        }
        }
        }
        }
        }
    return false;
  }

  final private boolean isAdditiveAhead() {
        // Kinds 58 and 59 are tried from the same saved cursor, over the multiplicative scan.
        if (isMultiplicativeAhead()) return true;
        Token xsp;
        while (true) {
          xsp = scanCursor;
          if (scanToken(58) || isMultiplicativeAhead()) {
          scanCursor = xsp;
          if (scanToken(59) || isMultiplicativeAhead()) { scanCursor = xsp; break; }
          }
        }
    return false;
  }

          public final void enable_tracing() {
          }
          public final void disable_tracing() {
          }
  /**
   * Stores where the finished scan began and how far it read. It reuses the first record in the
   * slot's chain whose generation is not above tokenCount, and appends a new record only when
   * every record in the chain is still live.
   */
  private void pushLookahead(final int index, final int amount) {
  JJCalls p = this.lookaheadCalls[index]; while (p.generation > this.tokenCount) { if (p.next == null) { p = p.next = new JJCalls(); break; } p = p.next; }
  // Generation is tokenCount plus the tokens the scan stepped past its start. For tokenCount 7,
  // amount 2147483647 and three such steps, scanBudget is 2147483644 and generation is 10; the
  // intermediate sum overflows int but wraps back to the correct value.
  p.generation = this.tokenCount + amount - this.scanBudget; p.firstToken = token; p.argument = amount; }

  /**
   * Builds expected sequences one depth at a time during replay. A kind at the depth just after
   * the buffered ones extends the buffer; any other depth snapshots the buffer into
   * currentSequence, then, unless pos is 0, cuts the buffer to pos entries and puts kind last.
   */
  private void recordExpectation(int kind, int pos) {
    // Depths of 100 or more would not fit in sequenceBuffer, so they are ignored.
    if (pos >= 100) return;
    // Example: with buffer [a, b], record(c, 3) gives [a, b, c]; a following record(d, 2)
    // snapshots [a, b, c] and leaves [a, d].
    if (pos == sequenceLength + 1) {
      sequenceBuffer[sequenceLength++] = kind;
      return;
    }
    if (sequenceLength != 0) {
      currentSequence = new int[sequenceLength];
      for (int i = 0; i < sequenceLength; i++) {
        currentSequence[i] = sequenceBuffer[i];
      }
      Iterator it = expectedSequences.iterator();
      entries:
      while (it.hasNext()) {
        int[] oldEntry = (int[]) it.next();
        if (oldEntry.length != currentSequence.length) continue;
        for (int i = 0; i < currentSequence.length; i++) {
          if (oldEntry[i] != currentSequence[i]) continue entries;
        }
        expectedSequences.add(currentSequence);
        break;
      }
      // A pos of 0, as generateParseException passes at the end, takes the final snapshot without
      // starting a new sequence.
      if (pos != 0) {
        sequenceLength = pos;
        sequenceBuffer[pos - 1] = kind;
      }
    }
  }

    /**
     * Builds the ParseException for the current position. Expected kinds come from three places:
     * the kind consumeToken rejected, every choice point whose failurePositions entry equals
     * tokenCount, and replays of lookahead scans that read past the current position.
     */
    public ParseException generateParseException() {
    // Cleared first, so sequences from an earlier report do not mix in.
    expectedSequences.clear();
    // One flag per token kind, 0 to 67.
    boolean[] la1tokens = new boolean[68];
    if(rejectedKind >= 0) {
      la1tokens[rejectedKind] = true;
      rejectedKind = -1;
    }
    for(int i = 0; i < 46; i++) {
        // Only choice points that fell through at this exact token count contribute; entries from
        // earlier positions remain but no longer match.
        if (failurePositions[i] == tokenCount) {
        // Example: if la2[i] has bit 3 set, kind 35 becomes expected.
        for (int j = 0; j < 32; j++) {
          if ((la1[i] & (1<<j)) != 0) { la1tokens[j] = true; }
          if ((la2[i] & (1<<j)) != 0) { la1tokens[32 + j] = true; }
          if ((la3[i] & (1<<j)) != 0) { la1tokens[64 + j] = true; }
        }
        }
    }
    // Each flagged kind becomes a one-token expected sequence, in increasing kind order.
    for (int i = 0; i < 68; i++) {
      if (la1tokens[i]) {
        currentSequence = new int[1];
        currentSequence[0] = i;
        expectedSequences.add(currentSequence);
      }
    }
    sequenceLength = 0;
    // Turns on recording in scanToken, so the replayed scans below log each kind they try together
    // with its depth.
    collectingExpected = true;
    for (int i = 0; i < 12; i++) {
      try {
        JJCalls p = lookaheadCalls[i];
        do {
          // Only records whose scan read beyond tokenCount are replayed, from the same start token
          // and with the same budget.
          if (p.generation > tokenCount) {
            scanBudget = p.argument;
            scanAnchor = scanCursor = p.firstToken;
            // Case numbers must match the slot each wrapper passes to pushLookahead.
            switch (i) {
              case 0: isSimpleAssignAhead(); break;
              case 1: isArrayAssignTailAhead(); break;
              case 2: isCallParenAhead(); break;
              case 3: isCastTailAhead(); break;
              case 4: isNewTypeAhead(); break;
              case 5: isCallHeadAhead(); break;
              case 6: isNewObjectHeadAhead(); break;
              case 7: isVarDeclarationHeadAhead(); break;
              case 8: isMemberCallHeadAhead(); break;
              case 9: isAssignmentStmtHeadAhead(); break;
              case 10: isArrayAssignStmtHeadAhead(); break;
              case 11: isCallStmtHeadAhead(); break;
              default: break;
            }
          }
        } while ((p = p.next) != null);
      } catch (LookaheadSuccess ls) { }
    }
    // Recording is switched off before the final snapshot, so lookaheads run later during parsing
    // record nothing.
    collectingExpected = false;
    recordExpectation(0, 0);
    int[][] exptok = new int[expectedSequences.size()][];
    for (int i = 0; i < expectedSequences.size(); i++) {
      exptok[i] = (int[]) expectedSequences.get(i);
    }
    // The exception receives token, the last token consumed, whose next link is the unexpected
    // token; tokenImage is not declared in this class and comes from the implemented interfaces.
    return new ParseException(token, exptok, tokenImage);
  }

}
