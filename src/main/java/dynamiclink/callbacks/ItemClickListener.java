package dynamiclink.callbacks;

/** The injection component of the deep-link screen (Hilt's per-activity component); {@link di.AppComponent} is it. */
public interface ItemClickListener {
}
