/*
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35
 * android-all jar lacks, so WallpaperManager could not load in tests without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Only the package and simple name must match for the name to resolve.
 */
public final class WallpaperDescription {
}
