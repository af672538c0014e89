/*
 * Exposes an lcdui Image to the interpreted language. initCompileTime registers each callable
 * constructor and method under a numeric index, with its argument and return types. callFunc later
 * receives that index with boxed arguments, unboxes them and calls the matching Java method on
 * img. A construct call fills img and every other method reads it, so one of the constructors must
 * run first. rotate, resize and scale work on a copied ARGB pixel array and return a new wrapper
 * around a fresh image, while saveBmpStream writes img as an uncompressed 24-bit BMP.
 */
package library.lib_graphlib;

import common.JccFunction;
import common.JccObject;
import common.JccType;
import common.JccVar;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import library.lib_corelib.jcc_Object;
import library.lib_iolib.jcc_InputStream;
import library.lib_iolib.jcc_OutputStream;

import runtime.JccVoid;

/**
 * An image is an off screen graphical surface which can be manipulated by a
 * Graphics object, or drawn to the screen by a Graphics object.
 */
public class jcc_Image extends JccObject {
    /**
     * Set by the constructor to the most recently created instance. Its type is the argument type
     * of the copy constructor here and of image arguments in the sprite wrapper. Every new
     * instance replaces it, including those made by rotate and resize.
     */
    public static jcc_Image singleton;    
    /**
     * The wrapped lcdui image; it stays null until a construct call sets it, or until rotate or
     * resize fill the new wrapper they return.
     */
    public Image img;

    /**
     * nameHash is derived from jcc_name and is the value CanCastTo compares.
     */
    public jcc_Image() {
        singleton = this;
        jcc_name = "graphlib/Image";
        nameHash = jcc_name.hashCode();
        type = new JccType(this, 0); }

    /**
     * Reads the InputStream, Graphics and OutputStream singletons, so those descriptors must
     * already exist when this runs. Each iFunc number set below is the case label callFunc
     * switches on, so both must change together. Entries are keyed by getSpec, so a later entry
     * with an equal spec replaces an earlier one in the Hashtable.
     */
    public void initCompileTime() {
        htFields = new Hashtable();
        htMethods= new Hashtable();

        // ------- Constructor.
        {
            // ~init entries are the constructors; this one takes width and height and reaches
            // construct(int, int) through index 0.
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 0;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Constructor.
        {
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 1;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Constructor.
        {
            JccFunction jcc_f = new JccFunction("~init", type, false);
            jcc_f.iFunc = 2;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = jcc_InputStream.singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getWidth", JccType.TYPE_INT, false);
            jcc_f.iFunc = 3;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getHeight", JccType.TYPE_INT, false);
            jcc_f.iFunc = 4;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            // Declared to return an int array; callFunc boxes each element before handing it back.
            JccFunction jcc_f = new JccFunction("getRGB", JccType.TYPE_INT_A, false);
            jcc_f.iFunc = 5;
            jcc_f.args = new JccType[5];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            jcc_f.args[2] = JccType.TYPE_INT;
            jcc_f.args[3] = JccType.TYPE_INT;
            jcc_f.args[4] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("getGraphics", jcc_Graphics.singleton.type, false);
            jcc_f.iFunc = 6;
            jcc_f.args = new JccType[0];
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("rotate", type, false);
            jcc_f.iFunc = 7;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("resize", type, false);
            jcc_f.iFunc = 8;
            jcc_f.args = new JccType[2];
            jcc_f.args[0] = JccType.TYPE_INT;
            jcc_f.args[1] = JccType.TYPE_INT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("scale", type, false);
            jcc_f.iFunc = 9;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = JccType.TYPE_FLOAT;
            htMethods.put(jcc_f.getSpec(), jcc_f); }

        // ------- Method.
        {
            JccFunction jcc_f = new JccFunction("saveBmpStream", JccType.TYPE_VOID, false);
            jcc_f.iFunc = 10;
            jcc_f.args = new JccType[1];
            jcc_f.args[0] = jcc_OutputStream.singleton.type;
            htMethods.put(jcc_f.getSpec(), jcc_f); } }

    /**
     * Casting is allowed only to the root Object type, matched by name hash; any other
     * destination, this type itself included, gives false.
     */
    public boolean CanCastTo(JccObject destObject) {
        if (destObject.nameHash == jcc_Object.singleton.nameHash) return true;
        return false; }

    /**
     * initCompileTime leaves htFields empty, so every lookup returns null.
     */
    public JccVar getFieldVar(String jcc_s) {
        return (JccVar) htFields.get(jcc_s); }

    public Object getConstField(String jcc_s) {
        return null; }

    public JccFunction getFunc(String jcc_s) {
        return (JccFunction) htMethods.get(jcc_s); }

    /**
     * args holds boxed values in declared order. Void calls and any unknown index return
     * JccVoid.singleton.
     */
    public Object callFunc(int jcc_iFunc, Object[] args) throws IOException {
        switch (jcc_iFunc) {
        case 0:
            this.construct(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue());
            return (Object)JccVoid.singleton;
        case 1:
            this.construct((jcc_Image)args[0]);
            return (Object)JccVoid.singleton;
        case 2:
            this.construct((jcc_InputStream)args[0]);
            return (Object)JccVoid.singleton;
        case 3:
            return (Object)(new Integer(this.getWidth()));
        case 4:
            return (Object)(new Integer(this.getHeight()));
        case 5:
            // Arguments unbox in the order scanlength, x, y, width, height. For example, a 2x3
            // region read with scanlength 2 comes back as six boxed entries.
            int[] rgb = this.getRGB(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue(), ((Integer)args[2]).intValue(), ((Integer)args[3]).intValue(), ((Integer)args[4]).intValue());
            Integer[] boxedRgb = new Integer[rgb.length];
            for(int k=0; k<boxedRgb.length; k ++)  boxedRgb[k] = new Integer(rgb[k]);
            return (Object)boxedRgb;
        case 6:
            return (Object)(this.getGraphics());
        case 7:
            return (Object)(this.rotate(((Integer)args[0]).intValue()));
        case 8:
            return (Object)(this.resize(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue()));
        case 9:
            return (Object)(this.scale(((Float)args[0]).floatValue()));
        case 10:
            this.saveBmpStream((jcc_OutputStream)args[0]);
            return (Object)JccVoid.singleton;

        default: return (Object)JccVoid.singleton; } }

    /**
     * lcdui creates a blank, mutable image, the kind whose getGraphics works.
     */
    public void construct(int width, int height) {
	img = Image.createImage(width,height); }

    /**
     * lcdui makes an immutable copy of the other image, so getGraphics on this wrapper throws
     * IllegalStateException.
     */
    public void construct(jcc_Image image) {
	img = Image.createImage(image.img); }

    /**
     * A stream that cannot be decoded fails the call.
     */
    public void construct(jcc_InputStream stream) throws IOException {
	// An image decoded from a stream is immutable as well.
	img = Image.createImage(stream.is); }

    public void setField(int jcc_iField, Object obj) {}
    public Object getField(int jcc_iField) { return null; }

    public int getWidth() {
	return img.getWidth(); }

    public int getHeight() {
	return img.getHeight(); }

    /**
     * The buffer holds height rows of scanlength entries, or of width where scanlength is smaller.
     */
    public int[] getRGB(int scanlength, int x, int y, int width, int height) {
	// For example, width 4, scanlength 6 and height 2 allocate 6*2 = 12 entries.
	int[] imageRGB = new int[Math.max(width, scanlength) * height];
	img.getRGB(imageRGB, 0, scanlength, x, y, width, height);
	return imageRGB; }

    /**
     * Each call makes a new wrapper around a fresh lcdui Graphics for img; drawing through it
     * changes img itself.
     */
    public jcc_Graphics getGraphics() {
	jcc_Graphics graphics = new jcc_Graphics();
	graphics.graph = img.getGraphics();
	return graphics; }

    /**
     * Writes a 14-byte file header and a 40-byte info header, then the pixel rows, each padded to
     * four bytes. Multi-byte fields are little-endian, built by masking successive 8-bit shifts.
     * Any failure is rethrown unchecked.
     */
    public void saveBmpStream(jcc_OutputStream stream) {
	try {
	    DataOutputStream os = stream.os;
	    os.write(new byte[] { 'B', 'M' });
	    int rowPadding;
	    // Rounds 3 bytes per pixel up to a multiple of four. Width 5 gives 15, and (15+3)&~3 = 16,
	    // so rowPadding is 1.
	    int bytesPerRow = ((img.getWidth() * 3) + 3) & ~3;
	    rowPadding = bytesPerRow - (img.getWidth() * 3);
	    // File size is 54 header bytes plus the padded rows; a 5x2 image gives 54 + 16*2 = 86.
	    int dataSize = 54 + bytesPerRow * img.getHeight();
	    os.write(new byte[]
		{(byte)(0xFF & dataSize),
		 (byte)(0xFF & dataSize >> 8),
		 (byte)(0xFF & dataSize >> 16),
		 (byte)(0xFF & dataSize >> 24) });
	    // Two reserved 16-bit fields, followed by the offset 54 at which the pixel data starts.
	    os.write(new byte[] { 0, 0, 0, 0 });
	    os.write(new byte[] { 54, 0, 0, 0 });
	    // Start of the info header: its own size 40, then width and height.
	    os.write(new byte[] { 40, 0, 0, 0 });
	    os.write(new byte[]
		{(byte)(0xFF & img.getWidth()),
		 (byte)(0xFF & img.getWidth() >> 8),
		 (byte)(0xFF & img.getWidth() >> 16),
		 (byte)(0xFF & img.getWidth() >> 24) });
	    os.write(new byte[]
		{(byte)(0xFF & img.getHeight()),
		 (byte)(0xFF & img.getHeight() >> 8),
		 (byte)(0xFF & img.getHeight() >> 16),
		 (byte)(0xFF & img.getHeight() >> 24) });
	    // One colour plane, 24 bits per pixel, and compression 0, which means uncompressed.
	    os.write(new byte[] { 1, 0 });
	    os.write(new byte[] { 24, 0 });
	    os.write(new byte[] { 0, 0, 0, 0 });
	    // The stored image size covers the pixel data alone, 86 - 54 = 32 in the 5x2 example.
	    dataSize -= 54;
	    os.write(new byte[]
		{(byte)(0xFF & dataSize),
		 (byte)(0xFF & dataSize >> 8),
		 (byte)(0xFF & dataSize >> 16),
		 (byte)(0xFF & dataSize >> 24) });
	    // Horizontal and vertical resolution, colour count and important-colour count, all written
	    // as zero.
	    os.write(new byte[] { 0, 0, 0, 0 });
	    os.write(new byte[] { 0, 0, 0, 0 });
	    os.write(new byte[] { 0, 0, 0, 0 });
	    os.write(new byte[] { 0, 0, 0, 0 });
	    int pixels[] = new int[img.getWidth()];
	    // A positive height in the header means rows are stored bottom-up, so y runs from the last
	    // row to the first.
	    for (int y = img.getHeight() - 1; y >= 0; y--) {
		img.getRGB(pixels, 0, img.getWidth(), 0, y, img.getWidth(), 1);
		// Blue, green and red come from the low three bytes of each ARGB pixel; the alpha byte is
		// dropped.
		for (int x = 0; x < pixels.length; x++)
		    os.write(new byte[]
			{(byte)(0xFF & pixels[x]),
			 (byte)(0xFF & pixels[x] >> 8),
			 (byte)(0xFF & pixels[x] >> 16) });
		// Zero bytes that bring the row up to bytesPerRow.
		os.write(new byte[rowPadding]); }
		System.gc();
		os.flush();
		// Closes the caller's stream, which cannot be written afterwards.
		os.close(); }
	catch (Throwable t)
	{ throw rethrow(t); } }

    /**
     * For each destination pixel, computes a source pixel around the image centre from the angle
     * in degrees and copies it. The result keeps the original width and height, so corners can
     * fall outside the frame.
     */
    public jcc_Image rotate(int angle) {
	  double theta = Math.toRadians(angle);
	  int imgCenterX,imgCenterY;
	  int width = img.getWidth();
	  int height = img.getHeight();
	  double cosine = Math.cos(theta);
	  double sine = Math.sin(theta);
	  imgCenterX = width / 2;
	  imgCenterY = height / 2;
	  int[] colorArray = new int[width * height];
	  int[] rotArray = new int[width * height];
	  img.getRGB(colorArray, 0, width, 0, 0, width, height);

	  for (int y = 0; y < height; y++) {
	      for (int x = 0; x < width; x++) {
		      rotArray[y * width + x] = 0x00000000;
		      // The (int) cast truncates toward zero, so -0.7 becomes 0 and still counts as
		      // inside. With angle 0, cosine is 1 and sine is 0, which maps every pixel to itself.
		      int transformedX = (int) ((x - imgCenterX) * cosine + (y - imgCenterY) * sine + imgCenterX);
		      int transformedY = (int) (-(x - imgCenterX) * sine + (y - imgCenterY) * cosine + imgCenterY);
		      // A destination whose source lies outside the image keeps 0, which is fully
		      // transparent because alpha is processed below.
		      if (transformedY > -1 && transformedX > -1
			      && transformedY < height && transformedX < width) {
  			rotArray[y * width + x] = colorArray[transformedY * width + transformedX]; } } }

	  jcc_Image rotated = new jcc_Image();
	  // processAlpha true keeps each pixel's alpha byte in the new immutable image.
	  rotated.img = Image.createRGBImage(rotArray, width, height, true);
	  return rotated; }

    /**
     * Nearest-neighbour resampling with no interpolation; the returned image is separate from img.
     */
    public jcc_Image resize(int newWidth, int newHeight) {
	int orgWidth = img.getWidth();
        int orgHeight = img.getHeight();
	int colorArray[] = new int[orgWidth * orgHeight];
	int resizedArray[] = new int[newWidth * newHeight];
	int x, y;
	int i, j;
	img.getRGB(colorArray, 0, orgWidth, 0, 0, orgWidth, orgHeight);
	for (y = 0; y < newHeight; y++) {
	    for (x = 0; x < newWidth; x++) {
		// Integer division picks the source column. Shrinking width 4 to 2 maps x 0,1 to 0,2, and
		// growing 2 to 4 maps x 0..3 to 0,0,1,1; rows work the same way.
		i = x * orgWidth / newWidth;
		j = y * orgHeight / newHeight;
		resizedArray[x + newWidth * y] = colorArray[i + orgWidth * j]; } }

        jcc_Image resized = new jcc_Image();
	resized.img = Image.createRGBImage(resizedArray, newWidth, newHeight, true);
	return resized; }

    /**
     * Each side is multiplied and then truncated by the cast, so a 10x7 image at factor 0.5
     * becomes 5x3.
     */
    public jcc_Image scale(float factor) {
      return this.resize((int)(img.getWidth() * factor),
              (int)(img.getHeight() * factor)); }

    // Rethrows any throwable unchecked, so checked I/O errors pass through unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown; } }
