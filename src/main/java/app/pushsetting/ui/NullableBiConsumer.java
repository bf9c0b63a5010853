package app.pushsetting.ui;

import io.reactivex.rxjava3.functions.BiConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A request's result callback for Kotlin lambdas: the result or the error, either of which is null, reaches the lambda unchecked. */
public final class NullableBiConsumer<T1, T2> implements BiConsumer<T1, T2> {
    private final Function2<T1, T2, Unit> block;

    public NullableBiConsumer(Function2<T1, T2, Unit> block) {
        this.block = block;
    }

    @Override
    public void accept(T1 result, T2 error) {
        block.invoke(result, error);
    }
}
