package dynamiclink.callbacks;

/** What the deep-link screen is to its view model: the host whose pending timeout is cancelled before it moves on. */
public interface Cancellable {
}
