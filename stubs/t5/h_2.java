package t5;

import java.lang.reflect.Array;
import java.util.ArrayList;

/** Stands in for Glide's shrunk array pool: lends arrays out and takes them back for reuse. */
public class h_2 {
    public final ArrayList<Object> free = new ArrayList<>();

    /** Lends a pooled array of that class at least size long, or a new one when none fits. */
    public Object d(int size, Class<?> arrayClass) {
        for (int i = 0; i < free.size(); i++) {
            Object array = free.get(i);
            if (array.getClass() == arrayClass && Array.getLength(array) >= size) {
                return free.remove(i);
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    /** Takes a lent array back. */
    public void h(Object array) {
        free.add(array);
    }
}
