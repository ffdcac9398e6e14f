/*
 * Exposes three fixed integer constants as static fields named for themes.
 */
package resources;

public abstract class ResourceIds {
    public static final int themeId = 2131821075;
    public static final int dialogThemeId = 2131821087;
    public static final int dialogThemeDarkId = 2131821088;
}
