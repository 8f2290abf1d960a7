/*
 * A colored ball that moves only vertically between a bottom and a top height, driven by update
 * each frame. Collisions reported from outside switch its state. A square hit while falling starts
 * a short squash animation drawn in renderer, which then sends the ball back up with a new color,
 * and a ceiling hit sends it down again. Its Box2D body is static and is moved directly with
 * setTransform; the body's position is the ball's centre.
 */
package com.quavenix.crazyball.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.quavenix.crazyball.Const;

import java.util.Random;

public class Ball extends Sprite {
    private Color currentColor;
    private STATE currentState = STATE.MOVE_DOWN;
    /**
     * Progress of the current fall or rise, from 0 to 1. It is reset to 0 on each accepted
     * collision so that the next leg starts from its beginning.
     */
    private float currentProgress = 0f;
    /**
     * Seconds per full fall or rise; decreaseFallingDuration shrinks it.
     */
    private float fallingDuration = Const.BALL_FALLING_DURATION;
    private Array<Color> availableColors;
    /**
     * The first color is drawn from a narrower range than later ones; see randomColor.
     */
    private boolean isFirstRand = true;
    private float size;
    private float topY;
    private final float bottomY;
    private BodyDef bodyDef;
    private CircleShape shape;
    private FixtureDef fixtureDef;
    private Body body;
    private FlattingAnimation flattingAnimation;
    private Random random;

    public STATE getState() {
        return currentState;
    }

    public Ball(World world, float size, float x, float topY, float bottomY) {
        this.availableColors = new Array<>();
        this.size = size;
        this.topY = topY;
        this.bottomY = bottomY;

        bodyDef = new BodyDef();
        shape = new CircleShape();
        fixtureDef = new FixtureDef();

        EllipseMapObject circleMapObject = new EllipseMapObject(x, topY, this.size, size);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(circleMapObject.getEllipse().x, circleMapObject.getEllipse().y);
        body = world.createBody(bodyDef);

        shape.setRadius(size / 2);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);

        availableColors.addAll(Const.AVAILABLE_COLORS);
        // Squashes to one and a half times the ball's width and half its height.
        flattingAnimation = new FlattingAnimation(size, size * 1.5f, size / 2);
        random = new Random();

        randomColor();
    }

    public void dispose() {
        shape.dispose();
    }

    public void update(float delta) {
        if (currentState == STATE.MOVE_DOWN) {
            // Falling eases in and rising eases out, so the ball moves fastest near the squares
            // and slowest near the top.
            moveBall(delta, topY, bottomY, Interpolation.exp5In);
        } else if (currentState == STATE.MOVE_UP) {
            moveBall(delta, bottomY, topY, Interpolation.exp5Out);
        }
    }

    /**
     * Adds delta / fallingDuration to progress, clamps it at 1, and places the body at the
     * interpolated height, keeping x and setting the angle to 0. For example, with a 1.5 second
     * duration and 0.015 second frames, each frame adds 0.01, so one leg takes 100 frames. At
     * progress 1 the ball stays at end until a collision resets it.
     */
    private void moveBall(float delta, float start, float end, Interpolation inter) {
        if (currentProgress < 1) {
            currentProgress += delta / fallingDuration;
            if (currentProgress > 1) {
                currentProgress = 1;
            }
            float move = inter.apply(start, end, currentProgress);
            body.setTransform(new Vector2(body.getTransform().getPosition().x, move), 0);
        }
    }

    /**
     * Moving the chosen color to the end means the last two entries always hold the current pick
     * and the one before it; right after the first pick, that second entry is the palette's
     * original last entry. Later picks draw only from indices before those two, so with 11 colors
     * they use indices 0 to 8, and a new color never repeats either of them.
     */
    private void randomColor() {
        int index;
        if (isFirstRand) {
            isFirstRand = false;
            // The first pick comes from the first four palette entries.
            index = random.nextInt(4);
        } else {
            index = random.nextInt(availableColors.size - 2);
        }
        currentColor = availableColors.get(index);

        availableColors.removeIndex(index);
        availableColors.add(currentColor);
    }

    /**
     * Draws the ball as a filled shape whose box starts at the body's centre minus half the size.
     * The renderer must not already be between begin and end, because this call opens and closes
     * its own batch.
     */
    public void renderer(ShapeRenderer renderer, float delta) {
        renderer.begin();
        renderer.setColor(currentColor);
        renderer.set(ShapeRenderer.ShapeType.Filled);

        float x = body.getTransform().getPosition().x - size / 2;
        float y = body.getTransform().getPosition().y - size / 2;

        if (currentState == STATE.FLATTING) {
            // On the frame the squash finishes, the animation is reset before drawing, so that
            // frame draws the ball at normal size. The new color is chosen only after the draw.
            boolean lastFrameAnim = flattingAnimation.preFrame(delta);

            if (lastFrameAnim) {
                flattingAnimation.stop();
                currentState = STATE.MOVE_UP;
            }

            // The ellipse is shifted left by getDeltaXForDelta while y stays at the ball's bottom
            // edge, so the squashed shape keeps resting on the squares.
            renderer.ellipse(
                    x - flattingAnimation.getDeltaXForDelta(),
                    y,
                    flattingAnimation.getWidthForDelta(),
                    flattingAnimation.getHeightForDelta());

            if (lastFrameAnim) {
                randomColor();
            }
        } else {
            renderer.ellipse(x, y, size, size);
        }

        renderer.end();
    }

    public void handleCollisionWithCeiling() {
        currentProgress = 0f;
        currentState = STATE.MOVE_DOWN;
    }

    /**
     * Ignored unless the ball is falling, so repeated hits during the squash or the rise do not
     * restart it.
     */
    public void handleCollisionWithSquare() {
        if (currentState == STATE.MOVE_DOWN) {
            currentProgress = 0f;
            currentState = STATE.FLATTING;
        }
    }

    public float getBodyY() {
        return body.getTransform().getPosition().y;
    }

    public float getBodyX() {
        return body.getTransform().getPosition().x;
    }

    public float getSize() {
        return size;
    }

    /**
     * Shortens the fall, speeding up the ball; it may overshoot the minimum by one step.
     */
    public void decreaseFallingDuration() {
        if (fallingDuration > Const.BALL_FALLING_MIN_DURATION) {
            fallingDuration -= Const.BALL_FALLING_INCREASE;
        }
    }

    public Color getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(Color currentColor) {
        this.currentColor = currentColor;
    }

    /**
     * Runs in two halves of .05 seconds each. The first half moves from defSize to maxWidth wide
     * and minHeight tall; the second half runs back to defSize. The reverse flag tells which half
     * is playing.
     */
    private class FlattingAnimation {
        private float duration = .05f;
        private Interpolation inter = Interpolation.circleIn;
        private float currentProgress = 0f;
        boolean reverse = false;
        private final float defSize;
        private final float maxWidth;
        private final float minHeight;

        private float maxDelta;

        public FlattingAnimation(float size, float maxWidth, float minHeight) {
            this.defSize = size;
            this.maxWidth = maxWidth;
            this.minHeight = minHeight;
            // Reduces to maxWidth / 4. For a ball of size 20, maxWidth is 30, which gives a left
            // shift of 7.5.
            this.maxDelta = (maxWidth / size) / 4 * size;
        }

        public void stop() {
            currentProgress = 0f;
            reverse = false;
        }

        public float getWidthForDelta() {
            return reverse ? inter.apply(maxWidth, defSize, currentProgress) : inter.apply(defSize, maxWidth, currentProgress);
        }

        public float getHeightForDelta() {
            return reverse ? inter.apply(minHeight, defSize, currentProgress) : inter.apply(defSize, minHeight, currentProgress);
        }

        public float getDeltaXForDelta() {
            return reverse ? inter.apply(maxDelta, 0, currentProgress) : inter.apply(0, maxDelta, currentProgress);
        }

        // Returns true on the last frame of the return half.
        public boolean preFrame(float delta) {
            // Progress beyond 1 in the first half is dropped when the second half restarts at 0.
            currentProgress += delta / duration;
            if (currentProgress > 1f) {
                currentProgress = 1;
                if (!reverse) {
                    reverse = true;
                    currentProgress = 0f;
                }
            }

            return currentProgress == 1f && reverse;
        }
    }

    public enum STATE {
        IDLE,
        MOVE_DOWN,
        MOVE_UP,
        FLATTING
    }
}
