package verifyhost;

/** What the verify hub is to its view model (the host it navigates with). */
public interface ActivityHolder {
}
