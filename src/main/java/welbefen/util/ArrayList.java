/*
 * Gives a Vector the add, get, size, remove, clear and iterator calls of a list, delegating each
 * to Vector, whose index methods throw ArrayIndexOutOfBoundsException for an index outside the
 * list.
 */
package welbefen.util;

import java.util.Vector;

public class ArrayList {
    private Vector items;

    public ArrayList() {
        items = new Vector();
    }

    public boolean add(Object element) {
        items.addElement(element);
        return true;
    }

    public void clear() {
        items.removeAllElements();
    }

    public Object get(int index) {
        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public Iterator iterator() {
        return new Iterator(items);
    }

    public Object remove(int index) {
        Object element = items.elementAt(index);
        items.removeElementAt(index);
        return element;
    }
}
