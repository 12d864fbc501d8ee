/*
 * Base for a table-backed set of records. b creates the table from the constructor's name and
 * column strings if it does not exist. It then passes every stored row, with the caller's first
 * argument, to the subclass's f. c renders the table name and then each element of a list, one per
 * line.
 */
package p;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public abstract class J {

    private final F f;
    private final String b;
    private final String c;

    /**
     * The short and long parameters are accepted but not stored.
     */
    protected J(short s, long l, F f, String b, String c) {
        this.f = f;
        this.b = b;
        this.c = c;
    }

    public F a(Object[] objects) {
        return f;
    }

    public void b(Object[] objects) throws SQLException {
        try (Statement statement = f.a(new Object[]{objects[0]}).createStatement()) {
            // The name and column strings go into the SQL unquoted, so they must already be valid
            // SQL fragments.
            statement.execute("CREATE TABLE IF NOT EXISTS " + b + " (" + c + ")");
            try (ResultSet set = statement.executeQuery("SELECT * FROM " + b)) {
                while (set.next()) {
                    f(new Object[]{set, objects[0]});
                }
            }
        }
    }

    public String c(Object[] objects) {
        StringBuilder builder = new StringBuilder(b);
        // objects[1] must be a List, and objects[0] is unused here.
        for (Object row : (List) objects[1]) {
            builder.append('\n').append(row);
        }
        return builder.toString();
    }

    public abstract String d(Object[] objects);

    public abstract void f(Object[] objects);
}
