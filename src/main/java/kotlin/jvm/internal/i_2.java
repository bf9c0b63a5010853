package kotlin.jvm.internal;

/**
 * {@code i_2}, R8's name for {@link FunctionReferenceImpl}, with its constructor's arguments in R8's order
 * (arity, flags, owner, receiver, name, signature).
 */
public class i_2 extends FunctionReferenceImpl {
    public i_2(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
