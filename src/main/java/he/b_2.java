package he;

/**
 * Hilt's GeneratedComponentManagerHolder under its R8 name: {@code c()} gives the component that injects the
 * holder. The code also calls it by its Hilt name, generatedComponent().
 */
public interface b_2 {
    Object c();

    default Object generatedComponent() {
        return c();
    }
}
