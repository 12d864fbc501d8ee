/*
 * Holds one result-set row, with column 1 as text and column 2 as a long, and prints it
 * space-separated, for example "alpha 3".
 */
package p;

import java.sql.ResultSet;
import java.sql.SQLException;

public class S {

    private final String a;
    private final long b;

    public S(long l, ResultSet set, H h, e e) throws SQLException {
        a = set.getString(1);
        b = set.getLong(2);
    }

    @Override
    public String toString() {
        return a + " " + b;
    }
}
