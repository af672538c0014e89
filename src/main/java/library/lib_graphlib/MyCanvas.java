/*
 * Wraps a GameCanvas that still receives key events, keeping the latest pressed or released key
 * code and the off-screen Graphics that callers draw on before a flush.
 */
package library.lib_graphlib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

class MyCanvas extends GameCanvas
{
    public int keyPress = 0;
    public int keyRelease = 0;
    
    /**
     * Each event clears the other field, so one of the two is zero.
     */
    public void keyPressed(int keyCode)
    {
        keyPress = keyCode;
        keyRelease = 0;
    }
    public void keyReleased(int keyCode)
    {
        keyRelease = keyCode;
        keyPress = 0;
    }
    
    public MyCanvas()
    {
        super(false);
        canvasGraphics = this.getGraphics();
    }
    
    private Graphics canvasGraphics;
    public Graphics getCanvasGraphics()
    {
        return canvasGraphics;
    }
    public void repaintCanvas()
    {
        flushGraphics();
        // off-screen buffer graphics must be fetched again after a flush
        canvasGraphics = this.getGraphics();
    }
}
