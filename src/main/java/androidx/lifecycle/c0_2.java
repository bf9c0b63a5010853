package androidx.lifecycle;

/**
 * MediatorLiveData under its R8 name. {@code l} is the source map its (inlined) constructor sets; the
 * real map lives in MediatorLiveData, so this field is only written.
 */
public class c0_2<T> extends MediatorLiveData<T> {
    public Object l;

    public c0_2() {
        super();
    }
}
