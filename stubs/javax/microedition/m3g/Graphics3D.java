/*
 * Stand-in for JSR-184's Graphics3D. A renderer is not rebuilt: render paints the viewport of the
 * bound Graphics in one plain colour. Binding twice, or rendering unbound, fails as in the real
 * API.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

	private static Graphics3D instance;

	private Graphics target;

	private int viewportX, viewportY, viewportWidth, viewportHeight;

	public static synchronized Graphics3D getInstance() {
		if (instance == null)
			instance = new Graphics3D();
		return instance;
	}

	/**
	 * The viewport starts as the target's clip.
	 */
	public void bindTarget(Object target, boolean depthBuffer, int hints) {
		if (this.target != null)
			throw new IllegalStateException("a target is already bound");
		if (!(target instanceof Graphics))
			throw new IllegalArgumentException("target is not a Graphics");
		this.target = (Graphics) target;
		setViewport(this.target.getClipX(), this.target.getClipY(), this.target.getClipWidth(),
			this.target.getClipHeight());
	}

	public void setViewport(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException("viewport is empty");
		viewportX = x;
		viewportY = y;
		viewportWidth = width;
		viewportHeight = height;
	}

	public void render(World world) {
		if (target == null)
			throw new IllegalStateException("no target is bound");
		if (world == null)
			throw new NullPointerException("world is null");
		int colour = target.getColor();
		target.setColor(0x000000);
		target.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
		target.setColor(colour);
	}

	public void releaseTarget() {
		target = null;
	}
}
