/*
 * Holds one compile-time int constant, row_devices, which javac copies into every class that reads
 * it.
 */
package dorvebex.resource;

public final class LayoutIds {
    public static final int row_devices = 2130903050;
}
