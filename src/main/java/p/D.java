/*
 * Holds one H and one e, returning the same instance on every call.
 */
package p;

public class D {

    private final H a = new H();
    private final e b = new e();

    public H a(Object[] objects) {
        return a;
    }

    public e b(Object[] objects) {
        return b;
    }
}
