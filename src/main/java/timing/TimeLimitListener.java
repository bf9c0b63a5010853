package timing;

/** Told when the time limit of a work spec id started on a WorkTimer runs out. */
public interface TimeLimitListener {
    void onTimeLimitExceeded(String workSpecId);
}
