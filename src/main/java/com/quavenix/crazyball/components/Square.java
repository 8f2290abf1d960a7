/*
 * Models one colored square as a static Box2D body and draws it with a ShapeRenderer, adding
 * darker bands along its edges. After a hit, the square flashes toward white and back, and it
 * spawns a tinted particle burst that is drawn through its own SpriteBatch. A static counter
 * numbers instances as they are built, and the first one after reset() becomes the master. Only
 * the master publishes its horizontal offset from its starting center through the static deltaX,
 * so reset() must run before a fresh set of squares is created.
 */
package com.quavenix.crazyball.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class Square {
    /**
     * Shared by every Square. The constructor increments it, and reset() zeroes it, so the value
     * equals the number of squares built since the last reset.
     */
    static int index = 0;
    public enum STATE { DEFAULT, HIT }
    int squareIndex;
    private float defaultXPosition;
    private float size;
    private float startX;
    private Color color;
    /**
     * Shared across all squares but written only by the master square, in updateDeltaX.
     */
    private static float deltaX = 0f;
    private boolean isMaster;
    private STATE state = STATE.DEFAULT;
    private HitAnimation hitAnimation;
    private BodyDef bodyDef;
    private PolygonShape polygonShape;
    private FixtureDef fixtureDef;
    private Body body;
    private Array<ParticleEffect> particleSystem;
    private SpriteBatch batch;
    /**
     * Screen pixels per viewport unit. The constructor replaces the default of 1, and particle
     * positions and scale are expressed in screen pixels.
     */
    private float particleScaleWidth = 1f;
    private float particleScaleHeight = 1f;
    float particleXPos;
    float particleYPos;
    /**
     * Two RGB triplets for the tint's setColors: the square's own color, then white.
     */
    float[] particleColors;

    /**
     * Moves each channel from the base color to 1 (white) over duration seconds, then back over
     * the same time. A full flash therefore lasts 0.4 s.
     */
    private class HitAnimation {
        private final float r;
        private final float g;
        private final float b;
        private float duration = 0.2f;
        private Interpolation inter = Interpolation.circleIn;
        private float currentProgress = 0f;
        boolean reverse = false;

        public HitAnimation(float r, float g, float b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        public void stop(){
            currentProgress = 0f;
            reverse = false;
        }

        /**
         * Example: r = 0.2 in the forward phase at progress 0.5. circleIn gives 1 - sqrt(1 - 0.25)
         * ≈ 0.134, so the result is 0.2 + 0.8 × 0.134 ≈ 0.307.
         */
        public float getRForDelta() {
            if (!reverse) return inter.apply(r, 1f, this.currentProgress);
            else return inter.apply(1f, r, this.currentProgress);
        }

        public float getGForDelta() {
            if (!reverse) return inter.apply(g, 1f, this.currentProgress);
            else return inter.apply(1f, g, this.currentProgress);
        }

        public float getBForDelta() {
            if (!reverse) return inter.apply(b, 1f, currentProgress);
            else return inter.apply(1f, b, this.currentProgress);
        }

        /**
         * Example: delta 0.05 adds 0.25 per frame. When the forward phase passes 1, any overshoot
         * is dropped and the reverse phase starts at 0. The method returns true only once the
         * reverse phase is clamped at 1.
         */
        public boolean preFrame(float delta) {
            currentProgress += delta / duration;
            if (currentProgress > 1f) {
                currentProgress = 1f;
                if (!reverse) {
                    reverse = true;
                    currentProgress = 0f;
                }
            }
            return currentProgress == 1f && reverse;
        }
    }


    /**
     * x and y are the bottom-left corner in world units. The viewport sizes only serve to convert
     * particle coordinates into screen pixels.
     */
    public Square(World world, Color color, float size, float x, float y, float viewPortWidth, float viewPortHeight) {
        index++;
        this.squareIndex = index;
        this.isMaster = index == 1;
        this.color = color;
        this.size = size;
        this.startX = x;

        bodyDef = new BodyDef();
        polygonShape = new PolygonShape();
        fixtureDef = new FixtureDef();

        RectangleMapObject rectangleMapObject = new RectangleMapObject(x, y, size, size);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a body by its center, so the center is the corner plus half the size.
        bodyDef.position.set((rectangleMapObject.getRectangle().x + rectangleMapObject.getRectangle().getWidth() / 2),
                (rectangleMapObject.getRectangle().y + rectangleMapObject.getRectangle().getHeight() / 2));
        body = world.createBody(bodyDef);

        // The body and its fixture both carry this Square as user data, so either one leads back
        // to it.
        body.setUserData(this);

        polygonShape.setAsBox(rectangleMapObject.getRectangle().getWidth() / 2,
                rectangleMapObject.getRectangle().getHeight() / 2);
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef).setUserData(this);

        // The center X at creation is the baseline that the master's deltaX is measured against.
        defaultXPosition = body.getTransform().getPosition().x;
        hitAnimation = new HitAnimation(color.r, color.g, color.b);

        batch = new SpriteBatch();
        particleSystem = new Array<>();

        //need for particle system
        particleScaleWidth = Gdx.graphics.getWidth() / viewPortWidth;
        // Example: a 600-pixel-tall window with a 600-unit viewport height gives a scale of 1.
        particleScaleHeight = Gdx.graphics.getHeight() / viewPortHeight;

        // Particles are centered on the viewport width, not on the square. They sit 0.1 × size
        // above the square's top edge. For example, size 60 puts them 36 units above the center,
        // which is 6 above the top.
        particleXPos = viewPortWidth / 2 * particleScaleWidth;
        particleYPos = (body.getTransform().getPosition().y + size * 0.6f) * particleScaleHeight;
        particleColors = new float[]{color.r, color.g, color.b, 1f, 1f, 1f};
    }

    public static void reset() {
        index = 0;
        deltaX = 0f;
    }

    /**
     * x is an offset from the starting position. With startX 0, size 60 and x 10, the center
     * becomes 40. The Y position is kept.
     */
    public void moveToX(float x) {
        body.setTransform(startX + size / 2 + x, body.getTransform().getPosition().y, 0);
        updateDeltaX();
    }

    /**
     * This also snaps X back to the starting center, which discards any horizontal offset.
     */
    public void moveToY(float y) {
        body.setTransform(startX + size / 2, y , 0);
        updateDeltaX();
    }

    /**
     * Relative move. The current center shifts by x.
     */
    public void moveByX(float x) {
        body.setTransform(body.getTransform().getPosition().x + x, body.getTransform().getPosition().y , 0);
        updateDeltaX();
    }

    // the first square records how far it has moved from its initial X
    private void updateDeltaX() {
        if (isMaster) {
            // This is the current center minus the starting center, so it is positive after moving
            // right. For example, a start of 30 and a current center of 45 give 15.
            deltaX = -(defaultXPosition - body.getTransform().getPosition().x);
        }
    }

    /**
     * This method opens and closes both the renderer and its own batch, so the caller must not
     * have either active. Calling begin() without a shape type relies on the renderer's auto shape
     * type, which GameScreen enables.
     */
    public void renderer(ShapeRenderer renderer, float delta) {

        Color c;

        renderer.begin();

        float x = body.getTransform().getPosition().x - size / 2;

        if (state == STATE.DEFAULT) {
            c = color;
        } else {
            boolean endAnim = hitAnimation.preFrame(delta);
            // A new Color is built every frame while the hit animation runs.
            c = new Color(hitAnimation.getRForDelta(), hitAnimation.getGForDelta(), hitAnimation.getBForDelta(), 1f);

            // stop() zeroes the progress so that the next hit starts again from the base color.
            if (endAnim) {
                state = STATE.DEFAULT;
                hitAnimation.stop();
            }
        }

        renderer.setColor(c);
        renderer.set(ShapeRenderer.ShapeType.Filled);
        renderer.rect(x, body.getTransform().getPosition().y - size / 2, size, size );
        drawGradient(renderer, x, (body.getTransform().getPosition().y - size / 2), size, c);
        renderer.end();

        // The batch uses its default screen-pixel projection, which matches the pixel positions
        // used for the particles.
        batch.begin();

        // Finished effects are disposed and removed while the array is being iterated; the index
        // steps back so the next effect is not skipped.
        for (int i = 0; i < particleSystem.size; i++) {
            ParticleEffect pe = particleSystem.get(i);
            pe.update(delta);
            pe.draw(batch);
            if (pe.isComplete()) {
                pe.dispose();
                particleSystem.removeIndex(i--);
            }
        }

        batch.end();
    }

    /**
     * A hit during a running flash does not restart the flash, because the progress continues.
     * Every hit still adds its own particle effect.
     */
    public void hit() {
        state = STATE.HIT;
        createAndStart(particleXPos, particleYPos);
    }

    public float getBodyY() {
        return body.getTransform().getPosition().y;
    }

    public float getBodyX() {
        return body.getTransform().getPosition().x;
    }

    public float getLeftSideX() {
        return body.getTransform().getPosition().x - size / 2;
    }

    public float getRightSideX() {
        return body.getTransform().getPosition().x + size / 2;
    }

    public float getSize() {
        return this.size;
    }

    public static float getDeltaX() {
        return deltaX;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Releases the shape, the batch and any effects that have not yet completed.
     */
    public void dispose(){
        polygonShape.dispose();
        batch.dispose();
        for (ParticleEffect particleEffect : particleSystem) {
            particleEffect.dispose();
        }
    }

    /**
     * The effect file is loaded again on every hit. Emitter position is in screen pixels, and the
     * effect scales by the width ratio only.
     */
    private void createAndStart(float xPos, float yPos) {
        ParticleEffect pe = new ParticleEffect();
        pe.load(Gdx.files.internal("dust_p.party"), Gdx.files.internal(""));
        pe.getEmitters().first().setPosition(xPos, yPos);
        pe.getEmitters().first().getTint().setColors(particleColors);
        pe.scaleEffect(particleScaleWidth);
        pe.start();
        particleSystem.add(pe);
    }


    /**
     * The band width is size/6. For size 60 the bands are 10 wide and the edge strips are 40 long.
     * Colors are given in the order bottom-left, bottom-right, top-right, top-left. The outer
     * vertices take the half-brightness color and the inner ones the full color, so each band
     * fades inward. In each corner piece, only the vertex that faces the center gets the full
     * color.
     */
    private void drawGradient(ShapeRenderer renderer, float x, float y, float size, Color color) {
        float gradientSize = size / 6;
        final Color gradientColor = new Color(color.r * 0.5f, color.g * 0.5f, color.b * 0.5f, color.a);

        renderer.rect(x + gradientSize, y, // bottom
                size - gradientSize * 2, gradientSize,
                gradientColor, gradientColor, color, color);

        renderer.rect(x, y + gradientSize, //left
                gradientSize, size - gradientSize * 2,
                gradientColor, color, color, gradientColor);

        renderer.rect(x + size - gradientSize, y + gradientSize, //right
                gradientSize, size - gradientSize * 2,
                color, gradientColor, gradientColor, color);

        renderer.rect(x + gradientSize, y + size - gradientSize, //top middle
                size - gradientSize * 2, gradientSize,
                color, color, gradientColor, gradientColor);

        renderer.rect(x + size - gradientSize, y + size - gradientSize, // top right
                gradientSize, gradientSize,
                color, gradientColor, gradientColor, gradientColor);

        renderer.rect(x, y + size - gradientSize, //top left
                gradientSize, gradientSize,
                gradientColor, color, gradientColor, gradientColor);

        renderer.rect(x, y, //bottom left
                gradientSize, gradientSize,
                gradientColor, gradientColor, color, gradientColor);

        renderer.rect(x + size - gradientSize, y, //bottom right
                gradientSize, gradientSize,
                gradientColor, gradientColor, gradientColor, color);
    }
}
