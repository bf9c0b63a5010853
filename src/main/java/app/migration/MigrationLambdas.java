/*
 * Provides one shared stateless instance, CONTENT, used by MigrationKeys' option.
 */
package app.migration;

public final class MigrationLambdas {
    public static final MigrationLambdas CONTENT = new MigrationLambdas();
}
