/*
 * JUnit tests that run N against a SQLite file in a per-test temporary folder. The first inserts
 * two rows into the table whose name N.d returns. It then checks that F.main prints that name and
 * the rows, and that a fresh N loads both rows. The second feeds f a two-column row and then a
 * one-column row, and expects only the first to be kept.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsRowsAddedToTheFileAndTheStartPrintsThem() throws Exception {
        File file = new File(folder.getRoot(), "rows.db");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file)) {
            N n = new N(new F(connection), 0L);
            // A new database file has no rows yet, so g is expected to report 0.
            assertEquals(0, n.g(new Object[]{0L}));
            String name = n.d(new Object[]{0L});
            // The table name comes from d, so the insert targets the table N created.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO " + name + " VALUES (?, ?)")) {
                statement.setString(1, "alpha");
                statement.setLong(2, 3);
                statement.executeUpdate();
                statement.setString(1, "beta");
                statement.setLong(2, 4);
                statement.executeUpdate();
            }

            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // System.out is swapped so main's println can be captured, then restored in finally so
            // later output is unaffected.
            System.setOut(new PrintStream(printed, true));
            try {
                F.main(new String[]{file.getPath()});
            } finally {
                System.setOut(out);
            }
            // The expected output is the name followed by "\n" and each row as S.toString, with
            // only println's platform separator at the end.
            assertEquals(name + "\nalpha 3\nbeta 4" + System.lineSeparator(), printed.toString());

            // A second N on the same connection must load the rows already in the file.
            N loaded = new N(new F(connection), 0L);
            assertEquals(2, loaded.g(new Object[]{0L}));
            assertEquals("[alpha 3, beta 4]", loaded.h(new Object[]{0L}).toString());
        }
    }

    @Test
    public void addsReadableRowAndFailsOnUnreadableOne() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder.getRoot(), "rows.db"))) {
            N n = new N(new F(connection), 0L);
            try (PreparedStatement statement = connection.prepareStatement("SELECT ?, ?")) {
                statement.setString(1, "gamma");
                statement.setLong(2, 5);
                try (ResultSet set = statement.executeQuery()) {
                    set.next();
                    n.f(new Object[]{set, 0L});
                }
            }
            // A one-column row makes reading the second column fail, and f is expected to wrap
            // that SQLException in an IllegalStateException.
            try (PreparedStatement statement = connection.prepareStatement("SELECT ?")) {
                statement.setString(1, "delta");
                try (ResultSet set = statement.executeQuery()) {
                    set.next();
                    n.f(new Object[]{set, 0L});
                    fail();
                } catch (IllegalStateException expected) {
                    assertTrue(expected.getCause() instanceof SQLException);
                }
            }
            // The failed row is not counted, so only gamma remains.
            assertEquals(1, n.g(new Object[]{0L}));
            assertEquals("[gamma 5]", n.h(new Object[]{0L}).toString());
        }
    }
}
