package component;

/** Hilt's GeneratedComponentManagerHolder under the name the PIN screens use (see {@link he.b_2}). */
public interface ComponentOwner {
    Object generatedComponent();
}
