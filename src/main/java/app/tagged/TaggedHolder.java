package app.tagged;

/**
 * A tagged pair (R8 merged several small holders into one class): kind 15 is the work item of a
 * job-service queue (first = the JobWorkItem, second = its queue).
 */
public final class TaggedHolder {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public TaggedHolder(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }
}
