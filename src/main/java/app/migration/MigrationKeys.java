package app.migration;

import option.AuthOption;

/**
 * Holds one shared AuthOption wrapping the CONTENT instance, with flag false.
 */
public abstract class MigrationKeys {

    /** MigrationLambdas.CONTENT를 감싼 공유 인스턴스 */
    public static final AuthOption cache = new AuthOption(2074426839, MigrationLambdas.CONTENT, false);
}
