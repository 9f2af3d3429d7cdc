/*
 * Four named int constants with consecutive values: AppBaseTheme at 2131099648, then AppTheme,
 * AppThemeNoTitle and AlertDialogCustom.
 */
package dorvebex.resource;

public final class StyleIds {
    public static final int AlertDialogCustom = 2131099651;
    public static final int AppBaseTheme = 2131099648;
    public static final int AppTheme = 2131099649;
    public static final int AppThemeNoTitle = 2131099650;
}
