/*
 * Pairs a theme image path with whether it lives in app assets.
 */
package app.image;

public class ThemeItem {
    String path;
    boolean fromAssets;

    public ThemeItem(String themePath, boolean isAssets) {
        this.path = themePath;
        this.fromAssets = isAssets;
    }
}
