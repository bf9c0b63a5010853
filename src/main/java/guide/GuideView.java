package guide;

/** What the guide screen is to its view model (the host it navigates with). */
public interface GuideView {
}
