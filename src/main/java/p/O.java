/*
 * Abstract base declaring one method that builds a String from an argument array.
 */
package p;

public abstract class O {
    protected O() {}

    public abstract String b(Object[] args);
}
