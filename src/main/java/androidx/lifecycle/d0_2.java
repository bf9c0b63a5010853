package androidx.lifecycle;

/**
 * MutableLiveData under its R8 name, with the R8 names of its members the code calls:
 * {@code j} = setValue, {@code k} = postValue, {@code d} = getValue.
 */
public class d0_2<T> extends MutableLiveData<T> {
    public d0_2() {
        super();
    }

    public d0_2(T value) {
        super(value);
    }

    public void j(T value) {
        setValue(value);
    }

    public void k(T value) {
        postValue(value);
    }

    public T d() {
        return getValue();
    }
}
