/*
 * Stand-in for JSR-184's World: the root of a scene loaded by Loader, holding its active camera.
 */
package javax.microedition.m3g;

public class World extends Object3D {

	Camera activeCamera;

	public Camera getActiveCamera() {
		return activeCamera;
	}
}
