/*
 * Holds one int constant, which the compiler inlines wherever it is read.
 */
package app.resources;

public abstract class ColorResIds {
    public static final int resIdA = 2131427346;
}
