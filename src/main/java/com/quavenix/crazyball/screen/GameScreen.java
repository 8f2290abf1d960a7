/*
 * Runs the gameplay screen. It builds a zero-gravity Box2D world holding a bar of colored squares,
 * a ball and a ceiling, and it sends touch input to the bar. Each frame draws a random dot
 * background, the bar, the ball, the HUD and dark margin strips, then four looping spark effects
 * along the screen edges, and finally runs the contact listener's checkCollisions. A downward
 * square hit in the wrong color switches to the high-score screen. A matching hit scores and
 * flashes the square, and an upward hit retints the sparks. show() creates every resource that
 * render, resize and dispose use, so it must run first.
 */
package com.quavenix.crazyball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.quavenix.crazyball.Const;
import com.quavenix.crazyball.CrazyBall;
import com.quavenix.crazyball.GameScreenContactListener;
import com.quavenix.crazyball.Pair;
import com.quavenix.crazyball.components.Ball;
import com.quavenix.crazyball.components.Ceiling;
import com.quavenix.crazyball.components.ColorsBar;
import com.quavenix.crazyball.components.Hud;
import com.quavenix.crazyball.components.Square;

import java.util.Random;

public class GameScreen extends ScreenAdapter {
    /**
     * Also fills the margin strips so that they match the cleared background.
     */
    private static final Color BG_COLOR = new Color(0.05f, 0.05f, 0.05f, 1f);
    private Viewport viewport;
    private OrthographicCamera camera;
    private ShapeRenderer renderer;
    private Hud hud;
    private World world;
    private Box2DDebugRenderer b2dr;
    private Ball ball;
    private Ceiling ceiling;
    private GameScreenContactListener contactListener;
    private Sound sound;
    private Array<ParticleEffect> particleSystem;
    private SpriteBatch batch;
    private ColorsBar bottomBar;

    /**
     * Integer world-unit coordinates of the background dots, refilled on each show().
     */
    private Array<Pair<Integer, Integer>> bgPoints = new Array<>();

    public enum BORDER_SIDE {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private CrazyBall game;

    public GameScreen(CrazyBall game) {
        this.game = game;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        // Fixed 300x600 world units. The border rectangles and background point ranges use the
        // same sizes.
        viewport = new FitViewport(Const.W_WIDTH, Const.W_HEIGHT, camera);
        renderer = new ShapeRenderer();
        // Places the HUD 20 units in from the left and 20 down from the top of the world.
        hud = new Hud(camera, 20, viewport.getWorldHeight() - 20);
        renderer.setAutoShapeType(true);

        world = new World(new Vector2(0, 0), true);
        world.step(1 / 60f, 6, 2);

        camera.position.set(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2, 0);

        // Example: with a visible count of 5, the 300-unit width gives squares of 60 units.
        float squareSize = viewport.getWorldWidth() / Const.VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR;
        bottomBar = new ColorsBar(world, camera, squareSize, 50, viewport.getWorldWidth(), viewport.getWorldHeight());

        float ballY = squareSize * Const.BALL_DISTANCE_IN_SQUARES;
        // The last argument is the bar's top edge (50 plus one square), plus half the ball size,
        // minus a buffer.
        ball = new Ball(world, Const.BALL_SIZE, viewport.getWorldWidth() / 2, ballY, 50 + squareSize + Const.BALL_SIZE / 2 - Const.BALL_FALLING_BUFFER);
        // The ceiling sits 10 units above the ball's starting height.
        ceiling = new Ceiling(world, ballY + 10, viewport.getWorldWidth());
        contactListener = new GameScreenContactListener(ball, ceiling, bottomBar.getSquares(), this);

        sound = Gdx.audio.newSound(Gdx.files.internal("ball_1.wav"));

        // Only touch events are forwarded to the bar. Its return value tells libGDX whether the
        // event was consumed.
        Gdx.input.setInputProcessor(new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return bottomBar.touchDown(screenX, screenY);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return bottomBar.touchUp(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return bottomBar.touchDragged(screenX);
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });

        b2dr = new Box2DDebugRenderer();

        batch = new SpriteBatch();
        particleSystem = new Array<>();

        // createAndStart reads the viewport's world size, so these calls must come after the
        // viewport is created.
        particleSystem.add(createAndStart(BORDER_SIDE.LEFT));
        particleSystem.add(createAndStart(BORDER_SIDE.RIGHT));
        particleSystem.add(createAndStart(BORDER_SIDE.TOP));
        particleSystem.add(createAndStart(BORDER_SIDE.BOTTOM));

        bgPoints = createBgPoints();
    }

    /**
     * Random is unseeded, so the layout differs on every show(). nextInt(bound) yields values from
     * 0 to bound - 1, which keeps every dot inside the world.
     */
    private Array<Pair<Integer, Integer>> createBgPoints() {
        Array<Pair<Integer, Integer>> points = new Array<>();
        Random r = new Random();

        for (int i = 0; i < Const.BG_START_COUNT; i++) {
            int x = r.nextInt(Const.W_WIDTH);
            int y = r.nextInt(Const.W_HEIGHT);
            points.add(Pair.make(x, y));
        }

        return points;
    }

    /**
     * The world is disposed last, after the objects that were built in it.
     */
    @Override
    public void dispose() {
        renderer.dispose();
        hud.dispose();
        ball.dispose();
        bottomBar.dispose();
        ceiling.dispose();
        sound.dispose();

        for (ParticleEffect particleEffect : particleSystem) {
            particleEffect.dispose();
        }
        batch.dispose();
        b2dr.dispose();
        world.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Only the shape renderer gets the camera matrix. The sprite batch keeps its screen-pixel
        // projection, which is why particle coordinates are in pixels.
        viewport.update(width, height, true);
        renderer.setProjectionMatrix(camera.combined);
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(BG_COLOR.r, BG_COLOR.g, BG_COLOR.b, BG_COLOR.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Order matters. The dots come first, the margin strips cover anything drawn earlier
        // inside the margins, and the sparks are drawn last on top of the strips.
        drawSpaceBg(renderer);
        bottomBar.renderer(renderer, delta);
        ball.update(delta);
        ball.renderer(renderer, delta);
        hud.renderer(delta);

        drawBorders(renderer);

        batch.begin();

        for (ParticleEffect pe : particleSystem) {
            pe.update(delta);
            pe.draw(batch);
            if (pe.isComplete()) {
                // Resetting a completed effect restarts it, so the edge sparks loop for as long as
                // the screen is shown.
                pe.reset();
            }
        }

        batch.end();

        // This runs after all drawing. If it ends the round, nothing else in this frame touches
        // the disposed resources.
        contactListener.checkCollisions();
    }

    private void drawSpaceBg(ShapeRenderer renderer) {
        renderer.begin();
        renderer.setColor(Color.DARK_GRAY);

        for (Pair<Integer, Integer> point : bgPoints) {
            renderer.point(point.first, point.second, 0);
        }

        renderer.end();
    }

    /**
     * Colors are compared by reference. A square matches only when it holds the very Color
     * instance the ball currently reports, and equal values in separate instances count as a
     * mismatch.
     */
    public void squareCollision(Square square) {
        if (ball.getState() == Ball.STATE.MOVE_DOWN) {
            if (square.getColor() != ball.getCurrentColor()) {
                game.setScreen(new HighScoreScreen(game, hud.getScore()));
                dispose();
            } else {
                sound.play();
                ball.handleCollisionWithSquare();
                hud.hit();
                square.hit();
            }
        } else if (ball.getState() == Ball.STATE.MOVE_UP) {
            // The tint becomes the ball's RGB followed by black.
            final float[] particleColors = new float[]{ball.getCurrentColor().r, ball.getCurrentColor().g, ball.getCurrentColor().b, 0f, 0f, 0f};

            for (ParticleEffect pe : particleSystem) {
                pe.getEmitters().first().getTint().setColors(particleColors);
                pe.reset();
            }
        }
    }

    public void ceilingCollision() {
        ball.decreaseFallingDuration();
        ball.handleCollisionWithCeiling();
    }

    /**
     * The offset ranges are in screen pixels. The lowMax of the offset sets how far from the
     * emitter origin a spark may spawn. Example: a 900-pixel-wide window over 300 world units
     * gives 3 pixels per unit, so a 10-unit border becomes a 30-pixel spread.
     */
    private ParticleEffect createAndStart(BORDER_SIDE side) {
        ParticleEffect pe = new ParticleEffect();
        switch (side) {
            case LEFT:
                pe.load(Gdx.files.internal("sparks_vertical_p.party"), Gdx.files.internal(""));
                pe.getEmitters().first().getYOffsetValue().setLowMax(Gdx.graphics.getHeight());
                pe.getEmitters().first().getXOffsetValue().setLowMax(Gdx.graphics.getWidth() / viewport.getWorldWidth() * Const.PARTICLE_BORDER_SIZE);
                pe.getEmitters().first().setPosition(0, 0);
                break;
            case RIGHT:
                pe.load(Gdx.files.internal("sparks_vertical_p.party"), Gdx.files.internal(""));
                pe.getEmitters().first().getYOffsetValue().setLowMax(Gdx.graphics.getHeight());
                pe.getEmitters().first().getXOffsetValue().setLowMax(Gdx.graphics.getWidth() / viewport.getWorldWidth() * Const.PARTICLE_BORDER_SIZE);
                // The origin is shifted left by that spread, so spawning covers the last strip up
                // to the right edge.
                pe.getEmitters().first().setPosition(Gdx.graphics.getWidth() - pe.getEmitters().first().getXOffsetValue().getLowMax(), 0);
                break;
            case TOP:
                pe.load(Gdx.files.internal("sparks_horizontal_p.party"), Gdx.files.internal(""));
                pe.getEmitters().first().getYOffsetValue().setLowMax(Gdx.graphics.getHeight() / viewport.getWorldHeight() * Const.PARTICLE_BORDER_SIZE);
                pe.getEmitters().first().getXOffsetValue().setLowMax(Gdx.graphics.getWidth());
                // The origin is moved down by the vertical spread, so spawning fills the strip at
                // the top of the screen.
                pe.getEmitters().first().setPosition(0, Gdx.graphics.getHeight() - pe.getEmitters().first().getYOffsetValue().getLowMax());
                break;
            case BOTTOM:
                pe.load(Gdx.files.internal("sparks_horizontal_p.party"), Gdx.files.internal(""));
                pe.getEmitters().first().getYOffsetValue().setLowMax(Gdx.graphics.getHeight() / viewport.getWorldHeight() * Const.PARTICLE_BORDER_SIZE);
                pe.getEmitters().first().getXOffsetValue().setLowMax(Gdx.graphics.getWidth());
                pe.getEmitters().first().setPosition(0, 0);
                break;
        }
        pe.start();
        return pe;
    }

    /**
     * Draws in world units through the camera. Each strip is PARTICLE_BORDER_SIZE wide and hides
     * any shapes in the margins before the sparks are drawn over it.
     */
    private void drawBorders(ShapeRenderer renderer) {
        renderer.begin();

        renderer.setColor(BG_COLOR);
        renderer.set(ShapeRenderer.ShapeType.Filled);
        //left
        renderer.rect(0, 0, Const.PARTICLE_BORDER_SIZE, Const.W_HEIGHT);
        //right
        renderer.rect(Const.W_WIDTH - Const.PARTICLE_BORDER_SIZE, 0, Const.PARTICLE_BORDER_SIZE, Const.W_HEIGHT);
        //down
        renderer.rect(0, 0, Const.W_WIDTH, Const.PARTICLE_BORDER_SIZE);
        //up
        renderer.rect(0, Const.W_HEIGHT - Const.PARTICLE_BORDER_SIZE, Const.W_WIDTH, Const.PARTICLE_BORDER_SIZE);

        renderer.end();
    }
}
