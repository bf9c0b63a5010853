package pinreg;

/** What the PIN registration screen is to its view model (the host it navigates with). */
public interface PinRegHost {
}
