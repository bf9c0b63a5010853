package lifecycle;

/**
 * MutableLiveData with the R8 names of its members the code calls ({@code j} = setValue, {@code k} = postValue,
 * {@code d} = getValue), under its own name for the Java view models that import it ({@link androidx.lifecycle.d0_2}).
 */
public class MutableLiveData<T> extends androidx.lifecycle.d0_2<T> {
    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
    }
}
