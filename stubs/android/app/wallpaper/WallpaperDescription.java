/*
 * Stand-in for an Android 16 class that the Robolectric 4.18.1 wallpaper shadow names but the
 * Android 15 jar that the tests run on lacks: without it WallpaperManager fails to load there.
 * Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
