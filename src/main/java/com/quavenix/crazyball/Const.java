/*
 * Holds shared tuning values: ball fall timing, how many squares the color bar keeps in view, and
 * the palette of ball and square colors. Ball and ColorsBar each copy AVAILABLE_COLORS into their
 * own array, so changing its order or size changes both.
 */
package com.quavenix.crazyball;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public class Const {
    public static final boolean CAN_DIE = true;
    public static final boolean B_2D_RENDERER = false;

    public static final int W_WIDTH = 300;
    public static final int W_HEIGHT = 600;
    public static final float BALL_SIZE = 20;
    public static final int PARTICLE_BORDER_SIZE = 10;
    public static final boolean ENABLE_FLING = false;

    /**
     * ColorsBar keeps this many squares in view when it limits scrolling. With 19 squares, the bar
     * can shift left by at most 10 square widths.
     */
    public static final int VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR = 9;
    /**
     * Squares across the splash screen's width. ColorsBar pads each end of the palette with this
     * count minus one, 4 white squares.
     */
    public static final int VISIBLE_NUM_ELEMENTS_IN_SPLASH = 5;

    public static final int BG_START_COUNT = 300;
    /**
     * Seconds for one full fall or rise of the ball. Ball shortens it by BALL_FALLING_INCREASE on
     * each call to decreaseFallingDuration while it is above BALL_FALLING_MIN_DURATION.
     */
    public static final float BALL_FALLING_DURATION = 1.5f;
    public static final float BALL_FALLING_MIN_DURATION = 0.8f;
    public static final float BALL_FALLING_INCREASE = 0.05f;
    public static final float BALL_FALLING_BUFFER = 0.003f;



    public static final int BALL_DISTANCE_IN_SQUARES = 15;
    /**
     * Order matters here: Ball picks its first color only from the first four entries.
     */
    public static Array<Color> AVAILABLE_COLORS = Array.with(
                    Color.RED,
                    new Color(255/255f, 128/255f, 0/255f, 1f),
                    Color.YELLOW,
                    new Color(0f, .6f, 0f, 1/255f),
                    new Color(102/255f, 1f, 0f, 178/255f),
                    new Color(0f, .6f, .6f, 1),
                    new Color(0f, 0f, 1f, 1f),
                    new Color(178/255f, 102/255f, 1f, 1),
                    new Color(102/255f, 0f, 102/255f, 1f),
                    new Color(1f, 0f, 87/255f, 1f),
                    new Color(128/255f, 128/255f, 128/255f, 1f)
            );
}
