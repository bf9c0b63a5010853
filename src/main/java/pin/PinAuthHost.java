package pin;

/** What the PIN entry screen is to its view model (the host it navigates with). */
public interface PinAuthHost {
}
