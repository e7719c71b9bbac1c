/*
 * Holds two int constants that readers get inlined at compile time.
 */
package app.resources;

public abstract class MiscResIds {
    public static final int resIdA = 2131034116;
    public static final int resIdB = 2131034120;
}
