/*
 * Holds one integer constant, set once in the static initializer.
 */
package androidx.savedstate;

public abstract class a_2 {
    public static final int a;

    static {
        a = 2131296937;
    }
}
