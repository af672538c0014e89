/*
 * Wraps a Vector's Enumeration in hasNext and next calls; ArrayList.iterator creates one, and it
 * walks the elements in index order.
 */
package welbefen.util;

import java.util.Enumeration;
import java.util.Vector;

public class Iterator {
    private Enumeration enumeration;

    public Iterator(Vector vector) {
        enumeration = vector.elements();
    }

    public boolean hasNext() {
        return enumeration.hasMoreElements();
    }

    public Object next() {
        return enumeration.nextElement();
    }
}
