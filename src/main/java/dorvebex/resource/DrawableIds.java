/*
 * Two distinct named int constants, questionmark and tick_ok_sign, inlined by javac into any class
 * that reads them.
 */
package dorvebex.resource;

public final class DrawableIds {
    public static final int questionmark = 2130837518;
    public static final int tick_ok_sign = 2130837527;
}
