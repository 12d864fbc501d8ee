/*
 * Empty class with no members; D creates and hands out one instance.
 */
package p;

public class e {
}
