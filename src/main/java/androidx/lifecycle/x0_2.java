package androidx.lifecycle;

/** ViewModelProvider.Factory under its R8 name. */
public interface x0_2 extends ViewModelProvider.Factory {
}
