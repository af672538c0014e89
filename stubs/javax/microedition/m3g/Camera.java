/*
 * Stand-in for JSR-184's Camera: keeps its transform, a translation and an orientation (a unit
 * quaternion, w first), as translate and postRotate change it. Nothing is projected with it.
 */
package javax.microedition.m3g;

public class Camera extends Object3D {

	final float[] translation = new float[3];

	final float[] orientation = { 1, 0, 0, 0 };

	public void translate(float tx, float ty, float tz) {
		translation[0] += tx;
		translation[1] += ty;
		translation[2] += tz;
	}

	/**
	 * Multiplies the orientation on the right by a rotation of angle degrees about the axis.
	 */
	public void postRotate(float angle, float ax, float ay, float az) {
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (angle == 0)
			return;
		if (length == 0)
			throw new IllegalArgumentException("rotation axis is zero");
		double half = Math.toRadians(angle) / 2;
		float s = (float) Math.sin(half) / length;
		float[] q = orientation;
		float w = (float) Math.cos(half), x = ax * s, y = ay * s, z = az * s;
		float[] r = {
			q[0] * w - q[1] * x - q[2] * y - q[3] * z,
			q[0] * x + q[1] * w + q[2] * z - q[3] * y,
			q[0] * y - q[1] * z + q[2] * w + q[3] * x,
			q[0] * z + q[1] * y - q[2] * x + q[3] * w };
		System.arraycopy(r, 0, orientation, 0, 4);
	}
}
