/*
 * Pairs a JDBC connection with one D and hands both back unchanged. main opens a SQLite database
 * at the path given as the first argument, builds an N around it and prints what N.d returns.
 */
package p;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class F {

    private final Connection a;
    private final D b = new D();

    public F(Connection connection) {
        a = connection;
    }

    public Connection a(Object[] objects) {
        return a;
    }

    public D b(Object[] objects) {
        return b;
    }

    public static void main(String[] args) throws SQLException {
        // args[0] is required, so running without arguments throws ArrayIndexOutOfBoundsException;
        // try-with-resources closes the connection once printing ends.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + args[0])) {
            System.out.println(new N(new F(connection), 0L).d(new Object[]{0L}));
        }
    }
}
