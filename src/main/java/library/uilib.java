/*
 * Exposes five blocking UI functions to scripts. Compile-time init registers their signatures, and
 * callFunction dispatches by index to list, alert, text box and output-form operations on the Main
 * singleton's display. choiceList and readText show a screen, then spin on the volatile finished
 * flag until their command listener records an answer. The fields chosenIndex, confirmed and
 * finished are shared by every call, so these dialogs assume only one is open at a time.
 */
package library;

import App.Main;

import common.JccFunction;
import common.JccObject;
import common.JccType;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import runtime.JccVoid;

public class uilib extends BaseLibrary
{
    private Hashtable functionsBySpec;
    private JccFunction[] functions;
    /**
     * Shared by every text box. readText compares incoming commands against these exact instances.
     */
    Command okCommand;
    Command cancelCommand;
    /**
     * Volatile because the spin loops read the flag while the command listener writes it from the
     * UI thread; the listener sets the answer first, so the loop sees it once the flag is set.
     */
    volatile boolean finished;
    /**
     * Holds the list's answer. -1 means the list was cancelled or nothing has been chosen yet.
     */
    int chosenIndex;
    /**
     * Kept in a field so the listener can read the selected index. Cleared once choiceList has its
     * answer.
     */
    List listView;
    /**
     * Set by the text box listener before finished, so readText reads the answer that matches the
     * command.
     */
    boolean confirmed;
    
    public uilib() {
        this.okCommand = new Command("OK", Command.OK, 0);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    }
    
    /**
     * This library exposes functions only, no script objects, so both object hooks return null.
     */
    public JccObject getObject(final String name) {
        return null;
    }
    
    public JccObject createObject(final int iObject) {
        return null;
    }
    
    @Override
    public String getName() {
        return "uilib";
    }
    
    @Override
    public String[] requires() {
        // No library dependencies.
        return new String[0];
    }
    
    public String getFuncName(final int iFunc) {
        return new String(this.functions[iFunc].name);
    }
    
    /**
     * Only the compile-time call builds anything. A run-time init leaves the tables untouched.
     */
    public void init(final boolean compileTime) {
        if (compileTime) {
            // Five entries, iFunc 0 to 4, each matching its case in callFunction.
            this.functions = new JccFunction[5];
            this.functionsBySpec = new Hashtable();
            JccFunction newFunc;
            newFunc = new JccFunction("choiceList", JccType.TYPE_INT, false);
            newFunc.iFunc = 0;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING_A;
            this.functions[0] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("alert", JccType.TYPE_VOID, false);
            newFunc.iFunc = 1;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[1] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("textbox", JccType.TYPE_STRING, false);
            newFunc.iFunc = 2;
            newFunc.args = new JccType[2];
            newFunc.args[0] = JccType.TYPE_STRING;
            newFunc.args[1] = JccType.TYPE_STRING;
            this.functions[2] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("showOutputForm", JccType.TYPE_VOID, false);
            newFunc.iFunc = 3;
            newFunc.args = new JccType[0];
            this.functions[3] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
            newFunc = new JccFunction("clearOutputForm", JccType.TYPE_VOID, false);
            newFunc.iFunc = 4;
            newFunc.args = new JccType[0];
            this.functions[4] = newFunc;
            this.functionsBySpec.put(newFunc.getSpec(), newFunc);
        }
    }
    
    public JccFunction getFunction(final String name) {
        return (JccFunction)this.functionsBySpec.get(name);
    }
    
    // Case numbers are the iFunc indices assigned in init.
    public Object callFunction(final int iFunc, final Object[] args) {
        switch (iFunc) {
            case 0: {
                final String title = (String)args[0];
                // Script string arrays arrive as Object[]. Each element is cast to String, which
                // throws if one is not a String.
                final Object[] items = (Object[])args[1];
                final String[] choices = new String[items.length];
                for (int i = 0; i < items.length; ++i) {
                    choices[i] = (String)items[i];
                }
                return new Integer(this.choiceList(title, choices));
            }
            case 1: {
                final String title = (String)args[0];
                final String text = (String)args[1];
                final Alert alert = new Alert(title, text, null, null);
                // The alert returns to the current screen after 1000 ms. The thread sleeps for the
                // same time, so the script pauses while the alert is shown.
                alert.setTimeout(1000);
                Main.singleton.display.setCurrent(alert, Main.singleton.display.getCurrent());
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return JccVoid.singleton;
            }
            case 2: {
                final String text = this.readText((String)args[0], (String)args[1]);
                return text;
            }
            case 3: {
                // Brings forward the form that stdlib's print appends to.
                Main.singleton.display.setCurrent(Main.singleton.outputForm);
                return JccVoid.singleton;
            }
            case 4: {
                Main.singleton.outputForm.deleteAll();
                return JccVoid.singleton;
            }
            default: {
                return JccVoid.singleton;
            }
        }
    }
    
    public int choiceList(final String title, final String[] items) {
        // Reset before the screen appears, so a previous call's answer cannot end the wait early.
        this.finished = false;
        this.chosenIndex = -1;
        (this.listView = new List(title, List.IMPLICIT)).addCommand(this.cancelCommand);
        for (int i = 0; i < items.length; ++i) {
            this.listView.append(items[i], null);
        }
        this.listView.setCommandListener(new CommandListener() {
            public void commandAction(final Command c, final Displayable d) {
                if (c == List.SELECT_COMMAND) {
                    uilib.this.chosenIndex = uilib.this.listView.getSelectedIndex();
                    uilib.this.finished = true;
                }
                else if (c == uilib.this.cancelCommand) {
                    // chosenIndex is already -1 from the reset, so a cancel returns -1.
                    uilib.this.finished = true;
                    uilib.this.chosenIndex = -1;
                }
            }
        });
        Main.singleton.display.setCurrent(this.listView);
        // Busy-waits, yielding, until the listener sets finished. This relies on commands being
        // delivered on a thread other than the caller's.
        while (!this.finished) {
            Thread.yield();
        }
        this.listView = null;
        return this.chosenIndex;
    }
    
    private String readText(final String title, final String initial) {
        this.finished = false;
        // Input is capped at 1024 characters with no constraints. An initial string longer than
        // that throws IllegalArgumentException.
        final TextBox box = new TextBox(title, initial, 1024, TextField.ANY);
        box.addCommand(this.okCommand);
        box.addCommand(this.cancelCommand);
        box.setCommandListener(new CommandListener() {
            public void commandAction(final Command c, final Displayable d) {
                if (c == uilib.this.okCommand) {
                    uilib.this.confirmed = true;
                    uilib.this.finished = true;
                }
                else if (c == uilib.this.cancelCommand) {
                    uilib.this.confirmed = false;
                    uilib.this.finished = true;
                }
            }
        });
        Main.singleton.display.setCurrent(box);
        while (!this.finished) {
            Thread.yield();
        }
        // Cancel returns an empty string, which the script cannot tell apart from confirmed empty
        // input.
        if (this.confirmed) {
            return box.getString();
        }
        return "";
    }
}
