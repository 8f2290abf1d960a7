package com.quavenix.crazyball.font;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The shared title font, drawn in window pixels: libGDX's bundled default font, scaled to the
 * window's width.
 */
public class FontGenerator {
    private static BitmapFont font;

    /**
     * Needs Gdx.graphics, so run it once the app has started; until then getFont returns null.
     */
    public static void initFont() {
        font = new BitmapFont();
        // A whole-number scale keeps the bitmap glyphs sharp; 3 for a 300 pixel wide window.
        font.getData().setScale(Math.max(1, Gdx.graphics.getWidth() / 100));
    }

    public static BitmapFont getFont() {
        return font;
    }
}
