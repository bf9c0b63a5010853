package dynamiclink;

/** What the deep-link screen is to its view model (the host it navigates with). */
public interface ActivityHolder {
}
