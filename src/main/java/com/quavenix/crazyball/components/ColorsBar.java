/*
 * A horizontally scrollable row of colored squares: the palette padded with white squares at both
 * ends. Dragging moves every square to a shared horizontal offset, clamped so the row never
 * scrolls past its ends. A fling started while touched slides the row a fixed distance, stopping
 * early before it would pass an end. renderer applies any fling step first, then draws each
 * square.
 */
package com.quavenix.crazyball.components;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.quavenix.crazyball.Const;

public class ColorsBar {
    private float lastTouchedPosition;
    private boolean isTouched = false;
    private FlingAnimation flingAnimation = new FlingAnimation();
    private final Camera camera;
    private final float squareSize;

    private Array<Color> colors;
    private Array<Square> squares;

    public ColorsBar(World world, Camera camera, float squareSize, float y, float viewPortWidth, float viewPortHeight) {
        this.camera = camera;
        this.squareSize = squareSize;
        colors = new Array<>();

        // With VISIBLE_NUM_ELEMENTS_IN_SPLASH at 5, this adds 4 whites before and 4 after the 11
        // palette colors, for 19 squares in total.
        int whiteSquares = Const.VISIBLE_NUM_ELEMENTS_IN_SPLASH - 1;
        for (int i = 0; i < whiteSquares; i++) {
            colors.insert(0, Color.WHITE);
        }
        colors.addAll(Const.AVAILABLE_COLORS);
        for (int i = 0; i < whiteSquares; i++) {
            colors.insert(colors.size, Color.WHITE);
        }

        squares = new Array<>();
        // The scroll offset read through Square.getDeltaX is class-wide and shared by every
        // square. reset is called before any square of this bar is created.
        Square.reset();

        for (int i = 0; i < colors.size; i++) {
            // Squares sit edge to edge from x = 0, each one squareSize apart.
            squares.add(new Square(world, colors.get(i), squareSize, i * squareSize, y, viewPortWidth, viewPortHeight));
        }
    }

    public void renderer(ShapeRenderer renderer, float delta) {
        if (flingAnimation.useFling) {
            float deltaToMove = flingAnimation.getForDelta(delta);
            if (canMove(deltaToMove)) {
                for (Square square : squares) {
                    square.moveByX(deltaToMove);
                }
            } else {
                flingAnimation.stop();
            }
        }
        for (Square square : squares) {
            square.renderer(renderer, delta);
        }
    }

    /**
     * Allowed offsets lie strictly between 0 and -(squares.size - 9) * squareSize. A step that
     * would reach either bound ends the fling instead of being clamped.
     */
    private boolean canMove(float deltaToMove) {
        return Square.getDeltaX() + deltaToMove < 0
                && Square.getDeltaX() + deltaToMove > -(squares.size - Const.VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR) * squareSize;
    }

    public boolean touchDown(int screenX, int screenY) {
        flingAnimation.stop();
        // Converts screen pixels to world x, so drag distances use the same units as the offset.
        float transformX = camera.unproject(new Vector3(screenX, screenY, 0)).x;

        isTouched = true;
        lastTouchedPosition = transformX;
        return isTouched;
    }

    public boolean touchDragged(int screenX) {
        float deltaX = Square.getDeltaX();
        // Only x is needed, so y is passed as 0.
        float transformX = camera.unproject(new Vector3(screenX, 0, 0)).x;

        if (isTouched) {
            // The offset follows the finger's motion since the last event. For example, dragging
            // left by 10 units from offset -20 gives -30. The result is then clamped to the range
            // from -(squares.size - 9) * squareSize to 0.
            deltaX -= lastTouchedPosition - transformX;
            if (deltaX < -(squares.size - Const.VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR) * squareSize) {
                deltaX = -(squares.size - Const.VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR) * squareSize;
            } else if (deltaX > 0) {
                deltaX = 0;
            }

            for (Square square: squares) {
                square.moveToX(deltaX);
            }

            lastTouchedPosition = transformX;
        }

        return isTouched;
    }

    /**
     * Returns false, so the touch-up is not reported as handled.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        isTouched = false;
        return false;
    }

    public Array<Square> getSquares() {
        return squares;
    }

    /**
     * Slides the row 30 world units over one second at constant speed, in the direction of the
     * velocity's sign, and turns itself off when finished.
     */
    private class FlingAnimation {
        Interpolation inter = Interpolation.linear;
        boolean useFling = false;
        float duration, start, end;
        private float currentProgress = 0f;

        public void init(float velX) {
            int direction = 1;
            if (velX < 0) {
                direction = -1;
            }

            currentProgress = 0f;
            duration = 1f;
            start = 0f;
            end = 30f * direction;

            useFling = true;
        }

        public float getForDelta(float delta) {
            float before = inter.apply(start, end, currentProgress);
            currentProgress += delta / duration;
            if (currentProgress > 1f) {
                currentProgress = 1;
                useFling = false;
            }

            // The step since the last frame, so the steps of one fling add up to end - start.
            return inter.apply(start, end, currentProgress) - before;
        }

        public void stop() {
            useFling = false;
        }
    }

    /**
     * A fling only starts while a touch is active, that is, before touchUp clears it. A velocity
     * of 0 counts as positive.
     */
    public void fling(float velX) {
        if (isTouched) {
            flingAnimation.init(velX);
        }
    }

    public void dispose() {
        for (Square square : squares) {
            square.dispose();
        }
    }
}
