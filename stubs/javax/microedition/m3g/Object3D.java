/*
 * Stand-in for JSR-184 (Mobile 3D Graphics), which no registry serves: the base of the scene
 * objects that Loader returns. Only what the project calls is here.
 */
package javax.microedition.m3g;

public abstract class Object3D {
}
