package app.session;

/** The timestamp set by setTimestamp and read back by getExpiryTime. */
public final class TimingState {
    public long timestamp;
}
