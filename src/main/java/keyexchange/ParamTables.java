/*
 * Holds two AuthOption constants built from table contents; class initialization builds a third
 * without storing it.
 */
package keyexchange;

import option.AuthOption;

public abstract class ParamTables {
    public static final AuthOption FIRST = new AuthOption(-1809027918,TableContent.FIRST,false);
    public static final AuthOption SECOND = new AuthOption(-932004551, SecondTableContent.INSTANCE,false);

    static {
        new AuthOption(-761660787,TableContent.THIRD,false);
    }
}
