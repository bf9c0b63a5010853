package app.migration;

/**
 * 액티비티 finish 능력을 추상화
 */
public interface Finishable {
    /**
     * Lets callers close an activity without depending on its concrete class.
     */
    void finish();
}
