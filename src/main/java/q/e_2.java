package q;

import androidx.collection.ArrayMap;

/** {@code e_2}, the name this code uses for androidx.collection's ArrayMap. */
public class e_2<K, V> extends ArrayMap<K, V> {
    public e_2(int capacity) {
        super(capacity);
    }
}
