/*
 * Two named int constants, ivIsOk and tvDevice, with consecutive values.
 */
package dorvebex.resource;

public final class ViewIds {
    public static final int ivIsOk = 2131361855;
    public static final int tvDevice = 2131361856;
}
