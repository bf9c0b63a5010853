package reg;

/**
 * Marks the activity that hosts the FIDO registration (RegActivity).
 */
public interface RegHost {
}
