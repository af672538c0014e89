/*
 * Rewrites program text on a background thread before it is parsed: the constructor prepends a
 * default entry marker and starts the thread. run then takes entry markers out into
 * Main.singleton.sEntryPoint, splices in included files, and collects and substitutes defines and
 * typedefs. After that it expands prefix ++ and --, compound assignments and for loops. Each pass
 * rebuilds the shared source string, using output as a scratch buffer that is cleared after each
 * rewrite. preprocess waits for the thread, rethrows any failure, then maps import to use, thins
 * blank lines and adds missing use stdlib and use corelib lines.
 */
package org.braranor.util;

import App.Main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class Preprocessor extends Thread 
{
    /**
     * Text being rewritten; each pass replaces it with its result, and preprocess returns it.
     */
    private String source = "";
    /**
     * Scratch buffer that a pass fills and then moves into source; it must be empty when a pass
     * starts, so each rewrite clears it after copying.
     */
    private String output = "";
    /**
     * Exception thrown in run, kept for preprocess to rethrow on the caller's thread.
     */
    private Exception error = null;
    /**
     * Volatile, so once preprocess sees it set it also sees the source and error written before
     * it.
     */
    private volatile boolean done = false;
    /**
     * Maps a define name to its replacement; a typedef is stored with its new name as key and the
     * type it stands for as value.
     */
    private Hashtable defines = new Hashtable();
    
    public Preprocessor(String source)
    {
        // The prepended marker makes main the entry point unless a //#entry line in the text
        // follows it, since each marker found overwrites the previous one.
        this.source = "//#entry main\n"+source;
        
        // The thread starts from the constructor, so work begins before preprocess is called;
        // source is assigned first, so the thread sees it.
        start();
    }
    
    public String preprocess() throws Exception
    {
        // Spins with yield rather than join; done is set in run's finally block, so the loop also
        // ends when run fails.
        while(!done)
            yield();
        
        if(error!=null)
            throw error;
        
        // Only the whole word import outside literals is rewritten.
        source = replaceAll(source,"import","use");
        // Runs of newlines shrink in one pass: two newlines become one, three become two.
        source = replaceAll(source,"\n\n","\n");
            
        // corelib is prepended last, so when both are missing the text starts with use corelib;
        // then use stdlib;. An earlier #include <stdlib> has already written use stdlib;, so it is
        // not added twice.
        if(source.indexOf("use stdlib;")<0)
            source = "use stdlib;\n"+source;
        if(source.indexOf("use corelib;")<0)
            source = "use corelib;\n"+source;
        
        return source;
    }
    
    public void run()
    {
        try
        {
            // Entry markers are read before includes are spliced in, and includes come before
            // defines so that directives in included files are collected too.
            parseEntryPoint();
            processIncludes();
            processDefines();
            
            // Substitute every collected define / typedef
            if(!defines.isEmpty())
            {
                // Hashtable order is unspecified, so if one replacement contains another define's
                // name, whether that name is substituted too depends on this order.
                Enumeration keys = defines.keys();
                while(keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                    source = replaceAll(source,key,(String)defines.get(key));
                }
                System.gc();
            }
            
            // Increments run before compound assignments because the name=name+1 they produce has
            // an identifier before its equals sign, so expandOpAssign passes it over. Compound
            // assignments run before for loops, so a head such as i+=2 is already i=i+2 when it is
            // moved into the body.
            expandIncrement(0);
            expandDecrement(0);
            expandOpAssign(0);
            expandForLoops(0);
            
            System.out.println(source);
            
            System.gc();
        }
        catch(Exception ex)
        {
            // The failure is kept for preprocess; finally then ends its wait.
            ex.printStackTrace();
            error = ex;
        }
        finally
        {
            done = true;
        }
    }
    
    /**
     * Removes each //#entry line in turn, recursing once per marker, and stores the name after it;
     * the last marker in the text sets the final entry point.
     */
    private void parseEntryPoint()
    {
        int index = -1;
        
        if(( index = source.indexOf("//#entry")) <0)
            return;
        
        output += source.substring(0,index);
        
        // A marker needs a newline after it; without one end is -1 and substring throws.
        int end = source.indexOf("\n",index);
        
        // Nine characters cover //#entry and one space: //#entry main gives main.
        String entry = source.substring(index+9,end).trim();
        
        Main.singleton.sEntryPoint = entry;
        
        // The newline after the marker is kept, so later lines keep their line numbers.
        output += source.substring(end);
        
        source = output;
        output = "";
        
        parseEntryPoint();
    }
    
    /**
     * Replaces one //#include line per call with what it names; the search restarts at the top of
     * the new text, so includes inside included files are expanded as well.
     */
    private void processIncludes() throws IOException
    {
        int index = source.indexOf("//#include");
        
        if(index<0)return;
        
        output += source.substring(0,index);
        
        int end = source.indexOf("\n",index);
        
        String line = source.substring(index,end);
        
        // The file name sits between the first < and the first > on the line, and is trimmed.
        int s = line.indexOf('<');
        int e = line.indexOf('>');
        
        String fname = line.substring(s+1,e).trim();
        
        System.out.println("#include "+fname);
        
        // A name ending in lib becomes a use line instead of being read: <stdlib> gives use
        // stdlib;.
        if(fname.endsWith("lib"))
        {
            output += "use "+fname+";\n";
            
        }
        else
        {
            // Other names are looked up first under a fixed directory, then as a path on their
            // own.
            FileConnection fc = (FileConnection)Connector.open("file:///e:/other/Jcc/"+fname);

            if(!fc.exists())
            {
                fc.close();
                fc = (FileConnection)Connector.open("file://"+fname);
            }
            
            // If neither path exists the directive line is removed and nothing is inserted.
            if(!fc.exists())
            {
                fc.close();
                output += source.substring(end);

                source = output;
                output = "";
                return;
            }

            DataInputStream in = fc.openDataInputStream();

            String include = "";
            
            int b = 0;
            try
            {
                // Each byte is widened to a char, so the file is read as one byte per character.
                while(( b = in.read())!=-1)
                    include += (char)b;
            }
            finally
            {
                in.close();
                fc.close();
            }
            output += include;
        }
        // The included text takes the directive's place; the newline after it is kept.
        output += source.substring(end);
            
        source = output;
        output = "";
        
        System.gc();
        
        processIncludes();
    }
    
    /**
     * Collects one directive per call and removes its line; typedef is searched only once no
     * //#define is left, so every define is handled first.
     */
    private void processDefines()
    {
        int index = source.indexOf("//#define");
        int typedef = 0;
        
        if(index<0)
        {
            index = source.indexOf("typedef");
            typedef = 1;
        }
        
        if(index<0)
            return;
        
        int end = source.indexOf("\n",index);
        
        output += source.substring(0,index);
        
        String line = source.substring(index,end);
        
        System.out.println(line);
            
        // Drops the marker and the space after it: ten characters for a define, eight for a
        // typedef.
        line = line.substring(typedef==1 ? 8 : 10);

        // The name runs to the first space and the value is the trimmed rest: //#define MAX 10
        // stores MAX to 10, while typedef int myint gives name int and value myint, stored as
        // myint to int. A directive with no space after the name throws, which run reports through
        // error.
        String name = line.substring(0,line.indexOf(' ')).trim();
        String value = line.substring(line.indexOf(' ')).trim();

        // Repeating a name overwrites its earlier value.
        if(typedef==1)
            defines.put(value,name);
        else
            defines.put(name,value);

        output += source.substring(end);

        source = output;
        output = "";
        
        System.gc();
        
        processDefines();
    }
    
    /**
     * Rewrites for(init;cond;incr){body} into init; while(cond){body incr;}, with the increment
     * placed before the brace that closes the body, and recurses for the next loop.
     */
    private void expandForLoops(int from)
    {
        int forIndex = source.indexOf("for",from);
        
        if(forIndex<0)
            return;
        
        // A for inside a longer word, or not followed by a space or parenthesis, is passed over
        // and the search goes on from the next position.
        if((forIndex>0 && isIdentifierChar(source.charAt(forIndex-1)))
                ||(source.charAt(forIndex+3)!=' '&&source.charAt(forIndex+3)!='('))
        {
            expandForLoops(forIndex+1);
            return;
        }
        
        System.out.println("char at idx+3 : "+source.charAt(forIndex+3));
        
        output += source.substring(0,forIndex);
        
        String[] parts = new String[3];
        
        // The whole head must sit on the line where for starts; eol bounds the search for its
        // closing parenthesis.
        int eol = source.indexOf('\n',forIndex);
        
        // The head runs from after for up to the last closing parenthesis on that line.
        String head = source.substring(forIndex+3,source.lastIndexOf(')',eol));
        
        // For for(i=0;i<n;i=i+1) the head is (i=0;i<n;i=i+1, giving init i=0, condition i<n and
        // increment i=i+1, the text after the last semicolon.
        int index = 0;
        
        parts[0] = head.substring(head.indexOf('(')+1,index=head.indexOf(';'));
        parts[1] = head.substring(index+1,head.indexOf(';',index+1));
        
        // An empty condition, as in for(;;), becomes true.
        if(parts[1].length()==0)
            parts[1] = "true";
        
        parts[2] = head.substring(head.lastIndexOf(';')+1);
        
        System.out.println("init: "+parts[0]);
        System.out.println("bool: "+parts[1]);
        System.out.println("incr: "+parts[2]);
        
        // Insert init, bool, incr
        
        output += "\n"+parts[0]+";\nwhile("+parts[1]+")\n{";
        
        // The body must be in braces: the first { after for opens it, and the head and that brace
        // are dropped from the output.
        int start = forIndex;
        
        while(start<source.length() && source.charAt(start)!='{')
            start++;
        
        // The brace that closes the body: nested braces are counted.
        int close = start+1;
        int depth = 0;
        
        // Braces are matched by counting; a body with no closing brace runs past the end and
        // throws.
        while(source.charAt(close)!='}' || depth>0)
        {
            if(source.charAt(close)=='{')
                depth++;
            else if(source.charAt(close)=='}')
                depth--;
            close++;
        }
        
        System.out.println(source.substring(start+1));
        // The increment goes just before the closing brace, so { body } becomes { body i=i+1; }.
        output += source.substring(start+1,close)+parts[2]+";\n"+source.substring(close);
        
        source = output;
        output = "";
        
        // The text before this loop is unchanged, so the search goes on from here.
        expandForLoops(forIndex);
    }
    
    /**
     * Rewrites a op= b into a=a op (b); for example x+=y*2 becomes x=x+(y*2), and x+=5 becomes x=x+5.
     * The right side runs to the semicolon, the end of the line or the parenthesis that closes a for
     * head.
     */
    private void expandOpAssign(int index)
    {
        // Each equals sign is tested in turn; == and comparisons such as <= or != are passed over
        // because the character before their = is not an operator.
        int op = source.indexOf('=',index);
        
        if(op<0)
            return;
        
        // The character before the equals sign decides it.
        char ch = source.charAt(op-1);
        
        boolean isOpChar = isArithmeticOp(ch);
        
        System.out.println("isOpChar('"+ch+"') == "+isOpChar);
        
        if(!isOpChar)
        {
            expandOpAssign(op+1);
            return;
        }
        
        System.out.println("opAssign:"+source.charAt(op-1)+source.charAt(op)+" at line "+countLinesBefore(source,'\n',op)+
                " ; "+isArithmeticOp(source.charAt(op-1)));
        
        // Spaces between the name and the operator, as in x += 5, are passed over.
        int end = op-1;
        
        while(end>0 && source.charAt(end-1)==' ')
            end--;
        
        int start = end-1;
        String name = null;
        
        // The name is the run of identifier characters before the operator; a[i]+=1 has none, so
        // the method returns without rewriting it.
        while(start>=0 && isIdentifierChar(source.charAt(start)))
            start--;
        
        name = source.substring(start+1,end);
        
        if(name.length()==0)
            return;
        
        output += source.substring(0, start+1);
        
        System.out.println("name "+name);
        
        int newstart = op + 1;
        int depth = 0;
        char quote = 0;
        
        // The right side ends at a semicolon or closing parenthesis outside quotes and nested
        // parentheses, or at any newline; a backslash inside quotes skips the next character, and
        // in s+="a;b"; the quoted semicolon does not end it.
        while(newstart<source.length() && (quote!=0 || source.charAt(newstart)!=';') && source.charAt(newstart)!='\n'
                && (quote!=0 || depth>0 || source.charAt(newstart)!=')'))
        {
            char c = source.charAt(newstart++);
            
            if(quote!=0 && c=='\\')
                newstart++;
            else if(c==quote)
                quote = 0;
            else if(quote==0 && (c=='"' || c=='\''))
                quote = c;
            else if(quote==0 && c=='(')
                depth++;
            else if(quote==0 && c==')')
                depth--;
        }
        
        String val = source.substring(op+1,newstart);
        
        // A lone name or number stays bare, as the parser reads a name in parentheses as a cast.
        String operand = val.trim();
        // x+=y*2 has * in the operand, so it is wrapped; x-=1.5 is wrapped too, because . is not
        // an identifier character.
        int k = 0;
        
        while(k<operand.length() && isIdentifierChar(operand.charAt(k)))
            k++;
        
        if(k<operand.length())
            val = "("+val+")";
        
        System.out.println("value "+val);
        
        // Spaces before the operator are dropped but those inside val stay: x += 5; gives x=x+ 5;.
        output += name+"="+name+source.charAt(op-1)+val;
        System.out.println(name+"="+name+source.charAt(op-1)+val);
        
        
        output += source.substring(newstart);
        
        source = output;
        output = "";
        
        // The rewritten name=name... is not matched again, because its equals sign follows an
        // identifier character.
        expandOpAssign(0);
    }
    
    /**
     * Rewrites prefix ++name into name=name+1; a ++ not followed by an identifier character stays,
     * and the search goes on after it.
     */
    private void expandIncrement(int from)
    {
        int index = source.indexOf("++",from);
        
        if(index<0)
            return;
        
        // Postfix i++ is skipped because no identifier character follows the ++; ++i; becomes
        // i=i+1;.
        if(!isIdentifierChar(source.charAt(index+2)))
        {
            expandIncrement(index+2);
            return;
        }
        
        output += source.substring(0,index);
        
        String name = "";
        
        char ch = 0;
        int newstart = index+2;
        
        while(newstart<source.length() && isIdentifierChar(ch = source.charAt(newstart)))
        {
            name+=ch;
            newstart++;
        }
        
        System.out.println("++ operation: "+name);
        
        output += name+"="+name+"+1";
        System.out.println(name+"="+name+"+1");
        
        output += source.substring(newstart);
        
        source = output;
        output = "";
        
        // Searching again from index is enough, as the ++ there has been replaced by the name.
        expandIncrement(index);
    }
    
    /**
     * Does for prefix --name what expandIncrement does for ++, giving name=name-1: --count;
     * becomes count=count-1;, while postfix x-- is left as it is.
     */
    private void expandDecrement(int from)
    {
        int index = source.indexOf("--",from);
        
        if(index<0)
            return;
        
        if(!isIdentifierChar(source.charAt(index+2)))
        {
            expandDecrement(index+2);
            return;
        }
        
        String name = "";
        
        output += source.substring(0,index);
        
        char ch = 0;
        int newstart = index+2;
        
        while(newstart<source.length() && isIdentifierChar(ch = source.charAt(newstart)))
        {
            name+=ch;
            newstart++;
        }
        
        System.out.println("-- operation: "+name);
        
        output += name+"="+name+"-1";
        System.out.println(name+"="+name+"-1");
        
        output += source.substring(newstart);
        
        source = output;
        output = "";
        
        expandDecrement(index);
    }
    
    /**
     * Only ASCII letters, digits and underscore count; this decides word boundaries in replaceAll
     * and the name scans.
     */
    static boolean isIdentifierChar( char c )
    {
        if(( c >= 'a' && c <= 'z' )||
           ( c >= 'A' && c <= 'Z' )||
           ( c >= '0' && c <= '9' )||c=='_')
            return true;
        
        return false;
    }
    
    /**
     * The characters before = that mark a compound assignment for expandOpAssign; for <<= and >>=
     * the character before = is < or >, so those are left alone.
     */
    private static boolean isArithmeticOp( char c )
    {
        switch(c)
        {
            case '+':
            case '-':
            case '*':
            case '/':
            case '%':
            case '^':
            case '&':
            case '|':
                return true;
        }
        return false;
    }
    
    /**
     * Counts ch among the first n characters; with a newline this is the zero-based line of
     * position n, used only in trace output.
     */
    private static int countLinesBefore(String source, char ch, int n)
    {
        int count = 0;
        
        for(int i = 0;i<n;i++)
        {
            if(source.charAt(i)==ch)
                count++;
        }
        return count;
    }
    
    /**
     * Replaces each occurrence outside string and char literals that is not part of a longer
     * identifier; the search goes on after the inserted text, so a replacement that holds the
     * searched text is not replaced again.
     */
    private String replaceAll(String source, String replace, String with)
    {
        // Replacing text with itself changes nothing, and an empty pattern would match at every
        // index, so both return the input.
        if(replace.equals(with) || replace.equals(""))
            return source;
        
        // The parameter shadows the source field; only the returned text carries the result.
        StringBuffer result = new StringBuffer();
        char quote = 0;
        
        for(int idx = 0;idx<source.length();idx++)
        {
            char ch = source.charAt(idx);
            int end = idx+replace.length();
            
            // A match is refused when it would split a word, that is when its first character and
            // the one before, or its last and the one after, are both identifier characters:
            // import inside imports or reimport stays.
            if(quote==0 && source.startsWith(replace,idx)
                    && !(idx>0 && isIdentifierChar(ch) && isIdentifierChar(source.charAt(idx-1)))
                    && !(end<source.length() && isIdentifierChar(source.charAt(end-1)) && isIdentifierChar(source.charAt(end))))
            {
                System.out.println("replace idx="+idx);
                
                System.out.println("Replace: "+replace+"->"+with );
                
                result.append(with);
                // Jumps to the last matched character so the loop's increment resumes right after
                // the match.
                idx = end-1;
                continue;
            }
            
            // A literal ends at its closing quote, or at the end of the line.
            if(quote!=0 && ch=='\\' && idx+1<source.length())
            {
                result.append(ch);
                ch = source.charAt(++idx);
            }
            else if(ch==quote || ch=='\n')
                quote = 0;
            else if(quote==0 && (ch=='"' || ch=='\''))
                quote = ch;
            
            result.append(ch);
        }
        
        return result.toString();
    }
}
