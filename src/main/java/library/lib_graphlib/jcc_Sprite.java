/*
 * Exposes an lcdui game Sprite to the interpreted language in the same way as the image wrapper.
 * initCompileTime registers typed entries with numeric indices, plus the transform constants, and
 * callFunc maps an index and boxed arguments to a method that forwards to spr. A sprite is built
 * from an image wrapper, optionally with a frame size, or from another sprite, and every later
 * method reads spr, so a construct call must come first. Booleans cross the boundary as Integer:
 * nonzero means true on input and results come back as 1 or 0. Int arrays arrive as arrays of
 * Integer.
 */
package library.lib_graphlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.util.Hashtable;

import javax.microedition.lcdui.game.Sprite;

import library.lib_corelib.jcc_Object;

import runtime.JccVoid;

public class jcc_Sprite extends JccObject {
    /**
     * Most recently constructed instance; its type serves as the argument type of the sprite copy
     * constructor and of the sprite-to-sprite collidesWith.
     */
    public static jcc_Sprite singleton;    
    /**
     * The wrapped game Sprite; it stays null until a construct call sets it.
     */
    public Sprite spr;

    /**
     * nameHash is derived from jcc_name and is what casting compares.
     */
    public jcc_Sprite() {
        singleton = this;
        jcc_name = "graphlib.Sprite";
        nameHash = jcc_name.hashCode();
        type = new JccType(this, 0); }

    /**
     * Reads the image and graphics singletons, so those descriptors must exist before this runs.
     * Each iFunc set below must equal its case label in callFunc.
     */
    public void initCompileTime() {
        htFields = new Hashtable();
        htMethods= new Hashtable();
        // Table served by getConstField, mapping each TRANS_ name to the boxed lcdui Sprite
        // transform value that setTransform accepts.
        htConst= new Hashtable();
        htConst.put("TRANS_NONE", new Integer(Sprite.TRANS_NONE));
        htConst.put("TRANS_MIRROR", new Integer(Sprite.TRANS_MIRROR));
        htConst.put("TRANS_MIRROR_ROT180", new Integer(Sprite.TRANS_MIRROR_ROT180));
        htConst.put("TRANS_MIRROR_ROT270", new Integer(Sprite.TRANS_MIRROR_ROT270));
        htConst.put("TRANS_MIRROR_ROT90", new Integer(Sprite.TRANS_MIRROR_ROT90));
        htConst.put("TRANS_ROT180", new Integer(Sprite.TRANS_ROT180));
        htConst.put("TRANS_ROT270", new Integer(Sprite.TRANS_ROT270));
        htConst.put("TRANS_ROT90", new Integer(Sprite.TRANS_ROT90));

        // ------- Constructor.
        {
            // Takes the whole image as a single frame.
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 0;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = jcc_Image.singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Constructor.
        {
            // Cuts the image into frames of the given width and height; lcdui requires the image
            // dimensions to be whole multiples of these.
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 1;
            jcc_f.args = new JccType[3];
            jcc_f.args[0] = jcc_Image.singleton.type;
            jcc_f.args[1] = JccType.TYPE_INT;
            jcc_f.args[2] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Constructor.
        {
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 2;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            // Overloaded by argument types: an image with x, y and a pixel-level flag at index 3,
            // or another sprite with the flag at index 4.
            JccFunction jcc_f = new JccFunction("collidesWith", JccType.TYPE_BOOL, false);
            jcc_f.iFunc = 3;
            jcc_f.args = new JccType[4];
            jcc_f.args[0] = jcc_Image.singleton.type;
            jcc_f.args[1] = JccType.TYPE_INT;
            jcc_f.args[2] = JccType.TYPE_INT;
            jcc_f.args[3] = JccType.TYPE_BOOL;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("collidesWith", JccType.TYPE_BOOL, false);
            jcc_f.iFunc = 4;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = singleton.type;
            jcc_f.args[1] = JccType.TYPE_BOOL;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("defineCollisionRectangle", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 5;
            jcc_f.args = new JccType[4];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            jcc_f.args[2] = JccType.TYPE_INT;
            jcc_f.args[3] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("defineReferencePixel", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 6;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getFrame", JccType.TYPE_INT, false);
            jcc_f.iFunc = 7;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getFrameSequenceLength", JccType.TYPE_INT, false);
            jcc_f.iFunc = 8;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getRawFrameCount", JccType.TYPE_INT, false);
            jcc_f.iFunc = 9;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getRefPixelX", JccType.TYPE_INT, false);
            jcc_f.iFunc = 10;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getRefPixelY", JccType.TYPE_INT, false);
            jcc_f.iFunc = 11;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("nextFrame", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 12;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("paint", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 13;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = jcc_Graphics.singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("prevFrame", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 14;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("setFrame", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 15;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("setFrameSequence", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 16;
            jcc_f.args = new JccType[1];
            // A TYPE_INT_A argument reaches callFunc as an Object[] of Integer and is copied into
            // an int array there.
            jcc_f.args[0] = JccType.TYPE_INT_A;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("setImage", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 17;
            jcc_f.args = new JccType[3];
            jcc_f.args[0] = jcc_Image.singleton.type;
            jcc_f.args[1] = JccType.TYPE_INT;
            jcc_f.args[2] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("setRefPixelPosition", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 18;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            // Expects one of the TRANS_ values registered in htConst.
            JccFunction jcc_f = new JccFunction("setTransform", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 19;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("setPosition", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 20;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("move", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 21;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); } }

    /**
     * Only casting to the root Object type, matched by name hash, is allowed.
     */
    public boolean CanCastTo(JccObject jcc_o) {
        if (jcc_o.nameHash == jcc_Object.singleton.nameHash) return true;
        return false; }

    public JccVar getFieldVar(String jcc_s) {
        return (JccVar) htFields.get(jcc_s); }

    /**
     * Returns the boxed transform value for a TRANS_ name, or null for any other name.
     */
    public Object getConstField(String jcc_s) {
        return htConst.get(jcc_s); }

    public JccFunction getFunc(String jcc_s) {
        return (JccFunction) htMethods.get(jcc_s); }

    /**
     * Void calls and unknown indices return JccVoid.singleton. Int arguments arrive as Integer and
     * are unboxed either by intValue or automatically when passed to an int parameter.
     */
    public Object callFunc(int jcc_iFunc, Object[] args) {
        switch (jcc_iFunc) {
        case 0:
            this.construct((jcc_Image)args[0]);
            return (Object)JccVoid.singleton;
        case 1:
            this.construct((jcc_Image)args[0], ((Integer)args[1]).intValue(), ((Integer)args[2]).intValue());
            return (Object)JccVoid.singleton;
        case 2:
            this.construct((jcc_Sprite)args[0]);
            return (Object)JccVoid.singleton;
        case 3:
            // The fourth argument is the pixel-level flag passed as an Integer; any nonzero value
            // means true.
            boolean hitsImage = this.collidesWith((jcc_Image)args[0], ((Integer)args[1]).intValue(), ((Integer)args[2]).intValue(), ((Integer)args[3]).intValue() != 0);
            // The boolean result is boxed as Integer 1 for a hit and 0 otherwise.
            if (hitsImage) return(Object)new Integer(1);
            return (Object)new Integer(0);
        case 4:
            boolean hitsSprite = this.collidesWith((jcc_Sprite)args[0], ((Integer)args[1]).intValue() != 0);
            if (hitsSprite) return(Object)new Integer(1);
            return (Object)new Integer(0);
        case 5:
            this.defineCollisionRectangle((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
            return (Object)JccVoid.singleton;
        case 6:
            this.defineReferencePixel((Integer) args[0], (Integer) args[1]);
            return (Object)JccVoid.singleton;
        case 7:
            return (Object)(new Integer(this.getFrame()));
        case 8:
            return (Object)(new Integer(this.getFrameSequenceLength()));
        case 9:
            return (Object)(new Integer(this.getRawFrameCount()));
        case 10:
            return (Object)(new Integer(this.getRefPixelX()));
        case 11:
            return (Object)(new Integer(this.getRefPixelY()));
        case 12:
            this.nextFrame();
            return (Object)JccVoid.singleton;
        case 13:
            this.paint((jcc_Graphics)args[0]);
            return (Object)JccVoid.singleton;
        case 14:
            this.prevFrame();
            return (Object)JccVoid.singleton;
        case 15:
            this.setFrame((Integer) args[0]);
            return (Object)JccVoid.singleton;
        case 16:
            // Each element is cast to Integer and unboxed into the int array before
            // setFrameSequence.
            Object[] boxedSequence = (Object[]) args[0];
            int[] frameSequence = new int[boxedSequence.length];
            for(int k=0; k<frameSequence.length; k ++)  frameSequence[k] = ((Integer)boxedSequence[k]).intValue();
            this.setFrameSequence(frameSequence);
            return (Object)JccVoid.singleton;
        case 17:
            this.setImage((jcc_Image)args[0], (Integer) args[1], (Integer) args[2]);
            return (Object)JccVoid.singleton;
        case 18:
            this.setRefPixelPosition((Integer) args[0], (Integer) args[1]);
            return (Object)JccVoid.singleton;
        case 19:
            this.setTransform((Integer) args[0]);
            return (Object)JccVoid.singleton;
        case 20:
            this.setPosition((Integer) args[0], (Integer) args[1]);
            return (Object)JccVoid.singleton;
        case 21:
            this.move((Integer) args[0], (Integer) args[1]);
            return (Object)JccVoid.singleton;

        default: return (Object)JccVoid.singleton; } }

    /**
     * Builds a single-frame sprite over the wrapper's lcdui image.
     */
    public void construct(jcc_Image image) {
	spr = new Sprite(image.img); }

    /**
     * Frames are numbered left to right, then top to bottom, across the image.
     */
    public void construct(jcc_Image image, int frameWidth, int frameHeight) {
	spr = new Sprite(image.img, frameWidth, frameHeight); }

    /**
     * lcdui builds a new Sprite from the other one's state, so the two wrappers hold separate
     * Sprite objects.
     */
    public void construct(jcc_Sprite sprite) {
	spr = new Sprite(sprite.spr); }

    public void setField(int jcc_iField, Object obj) {}
    public Object getField(int jcc_iField) { return null; }

    /**
     * x and y place the image's top-left corner. pixelLevel true compares opaque pixels; false
     * compares only the collision rectangles.
     */
    public boolean collidesWith(jcc_Image image, int x, int y, boolean pixelLevel) {
	return spr.collidesWith(image.img, x, y, pixelLevel); }

    public boolean collidesWith(jcc_Sprite sprite, boolean pixelLevel) {
	return spr.collidesWith(sprite.spr, pixelLevel); }

    /**
     * The rectangle is given relative to the sprite's untransformed frame.
     */
    public void defineCollisionRectangle(int x, int y, int width, int height) {
	spr.defineCollisionRectangle(x, y, width, height); }

    /**
     * Given in untransformed frame coordinates, the reference pixel is the point that setTransform
     * and setRefPixelPosition work around.
     */
    public void defineReferencePixel(int x, int y) {
	spr.defineReferencePixel(x, y); }

    /**
     * Returns an index into the frame sequence, not a raw frame number.
     */
    public int getFrame() {
	return spr.getFrame(); }

    /**
     * Can differ from the raw frame count once setFrameSequence has been called.
     */
    public int getFrameSequenceLength() {
	return spr.getFrameSequenceLength(); }

    public int getRawFrameCount() {
	return spr.getRawFrameCount(); }

    /**
     * Position of the reference pixel in the painter's coordinate system.
     */
    public int getRefPixelX() {
	return spr.getRefPixelX(); }

    public int getRefPixelY() {
	return spr.getRefPixelY(); }

    /**
     * nextFrame and prevFrame wrap around at the ends of the frame sequence.
     */
    public void nextFrame() {
	spr.nextFrame(); }

    /**
     * Draws through the lcdui Graphics held by the wrapper, at the sprite's current position.
     */
    public void paint(jcc_Graphics graph) {
	spr.paint(graph.graph); }

    public void prevFrame() {
	spr.prevFrame(); }

    /**
     * sequenceIndex indexes the current frame sequence; lcdui throws IndexOutOfBoundsException for
     * values outside it.
     */
    public void setFrame(int sequenceIndex) {
	spr.setFrame(sequenceIndex); }

    public void setFrameSequence(int [] sequence) {
	spr.setFrameSequence(sequence); }

    /**
     * The frame width and height follow the same whole-multiple rule as the framed constructor.
     */
    public void setImage(jcc_Image img, int frameWidth, int frameHeight) {
	spr.setImage(img.img,frameWidth,frameHeight); }

    public void setRefPixelPosition(int x, int y) {
	spr.setRefPixelPosition(x, y); }

    /**
     * When the transform changes, lcdui keeps the reference pixel at the same on-screen position.
     */
    public void setTransform(int transform) {
	spr.setTransform(transform); }

    /**
     * Sets the top-left corner; move shifts that corner by dx and dy.
     */
    public void setPosition(int x, int y) {
	spr.setPosition(x, y); }

    public void move(int dx, int dy) {
	spr.move(dx, dy); } }
