/*
 * Plays an intro animation before StartScreen. Six colored squares drop from above with a bounce
 * easing at staggered delays, and each plays a hit sound when it turns upward at a bounce and when
 * it lands. About 2.7 seconds after the first drawn frame, a red ball is updated and drawn. When
 * its body sits at twice its size, the ball sound plays and the title text appears. Two seconds
 * later a timer switches to StartScreen and disposes this screen. The sounds and batch are made in
 * the constructor and the rest in show, so render, resize and dispose rely on show having run
 * first.
 */
package com.quavenix.crazyball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.quavenix.crazyball.Const;
import com.quavenix.crazyball.CrazyBall;
import com.quavenix.crazyball.components.Ball;
import com.quavenix.crazyball.components.Square;
import com.quavenix.crazyball.font.FontGenerator;

public class SplashScreen extends ScreenAdapter {

    /**
     * Moves one Square from start to end along the given interpolation once its delay runs out,
     * using the outer screen's renderer and squareSound.
     */
    private class FallingSquare {

        private float currentProgress = 0f;
        private float delay = 0;
        private float start;
        private float end;
        private Interpolation inter;
        private Square square;
        /**
         * Starts at Integer.MAX_VALUE, so the first computed position is always lower and counts
         * as moving down.
         */
        private float lastPosition = Integer.MAX_VALUE;
        /**
         * Direction on the previous frame; a turn from down to up marks a bounce.
         */
        boolean moveDown = true;

        public FallingSquare(World b2dWorld, float size, Color c, float startX, float startY, float endY,
                float screenWidth, float screenHeight, Interpolation inter, Float delay) {
            this.start = startY;
            this.end = endY;
            this.inter = inter;
            square = new Square(b2dWorld, c, size, startX, startY, screenWidth, screenHeight);
            this.delay = delay;

        }

        private void update(float dt) {
            delay -= dt;
            // Once progress reaches 1, the square stays at its end and plays no more sounds.
            if (delay > 0 || currentProgress == 1) return;

            // Dividing by 2.5 makes the full drop take 2.5 seconds; at 60 fps each frame adds
            // about 0.0067, so it takes about 150 frames.
            currentProgress = Math.min(currentProgress + dt / 2.5f, 1f);
            float move = inter.apply(start, end, currentProgress);
            // bounced back up after falling
            if (move > lastPosition && moveDown) squareSound.play();

            // Progress is clamped, so it reaches exactly 1 on the landing frame, and later frames
            // return above.
            if (currentProgress == 1) {
                // animation end
                squareSound.play();
            }

            moveDown = move < lastPosition;
            lastPosition = move;

            square.moveToY(move);
        }

        public void renderer(float dt) {
            // Uses the outer ShapeRenderer, which only exists after show.
            square.renderer(renderer, dt);
        }
    }

    private static GlyphLayout glyphLayout = new GlyphLayout();

    private Ball ball;

    private boolean isBallHit;
    private Sound ballSound;

    private ShapeRenderer renderer;
    private SpriteBatch batch;

    private float squareSize;
    private Viewport viewport;
    private OrthographicCamera camera;
    private Sound squareSound;
    private World b2dWorld;
    private Interpolation interpolation = Interpolation.bounceOut;
    private Array<FallingSquare> fallingSquares = new Array<FallingSquare>();
    private CrazyBall game;

    private float ballDelay = 2.7f;

    private boolean drawTitle = false;
    private boolean skipFirstFrame = true;

    public SplashScreen(CrazyBall game) {
        this.game = game;
        squareSound = Gdx.audio.newSound(Gdx.files.internal("hit_2.wav"));
        ballSound = Gdx.audio.newSound(Gdx.files.internal("ball_1.wav"));
        batch = new SpriteBatch();
        FontGenerator.initFont();
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        viewport = new FitViewport(Const.W_WIDTH, Const.W_HEIGHT, camera);

        renderer = new ShapeRenderer();
        renderer.setAutoShapeType(true);

        // Centering the camera on the world makes world coordinates from 0 to the world size fill
        // the viewport.
        camera.position.set(viewport.getWorldWidth() / 2f, viewport.getWorldHeight() / 2f, 0);

        b2dWorld = new World(new Vector2(0, 0), true);
        b2dWorld.step(1 / 60f, 6, 2);

        // Each square is one VISIBLE_NUM_ELEMENTS_IN_SPLASH share of the world width.
        squareSize = viewport.getWorldWidth() / Const.VISIBLE_NUM_ELEMENTS_IN_SPLASH;

        // start delay of each falling square
        Array<Float> delay = Array.with(0.75f, 0.55f, 0.9f, 0.35f, 0.65f, 0.8f);

        // Six squares to match the six delays, so AVAILABLE_COLORS needs at least six entries. The
        // start x shifts the row left by a third of a square, so i = 0 starts at -squareSize/3.
        // The start y is the window height in pixels, and the end y is squareSize in world units.
        for (int i = 0; i < 6; i++) {
            fallingSquares.add(new FallingSquare(b2dWorld, squareSize, Const.AVAILABLE_COLORS.get(i), i
                    * squareSize - squareSize / 3f, Gdx.graphics.getHeight(), squareSize, viewport.getWorldWidth(),
                    viewport.getWorldHeight(), interpolation, delay.get(i)));
        }

        float ballSize = squareSize;
        float ballStartX = viewport.getWorldWidth() / 2f - squareSize / 2f;
        float ballStartY = viewport.getWorldHeight() + squareSize;
        // Since ballSize equals squareSize, this is the height render compares with getBodyY() ==
        // getSize() * 2 to detect the landing.
        float ballEndY = squareSize * 2;
        ball = new Ball(b2dWorld, ballSize, ballStartX, ballStartY, ballEndY);
        ball.setCurrentColor(Color.RED);
        glyphLayout.setText(FontGenerator.getFont(), "FUNKY\nBALL");
    }

    @Override
    public void dispose() {
        renderer.dispose();
        batch.dispose();
        squareSound.dispose();
        ballSound.dispose();
        for (FallingSquare fallingSquare : fallingSquares) {
            fallingSquare.square.dispose();
        }
        ball.dispose();
        b2dWorld.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centers the camera; the projection is set after it so shapes use the
        // updated camera.
        viewport.update(width, height, true);
        renderer.setProjectionMatrix(camera.combined);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The first frame only clears to black, so no animation time passes on it.
        if (skipFirstFrame) {
            // just the black render here
            skipFirstFrame = false;
            return;
        }

        for (FallingSquare fs : fallingSquares) {
            fs.update(delta);
        }

        for (FallingSquare fs : fallingSquares) {
            fs.renderer(delta);
        }

        ballDelay -= delta;
        if (ballDelay < 0) {
            ball.update(delta);
            ball.renderer(renderer, delta);
            // isBallHit and drawTitle are set together, so the sound plays and the timer is
            // scheduled only once.
            if (!isBallHit && ball.getBodyY() == ball.getSize() * 2 && !drawTitle) {
                ballSound.play();
                isBallHit = true;
                drawTitle = true;
                // Runs once after 2 seconds with no repeats. It switches screens before disposing
                // this one.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        game.setScreen(new StartScreen(game));
                        SplashScreen.this.dispose();
                    }
                }, 2f, 0f, 0);
            }

        }

        if (drawTitle) {
            batch.begin();
            // Drawn in window pixels with the batch's own projection, not the viewport camera. It
            // is centered horizontally, and adding the layout height places the text block's top
            // above mid-height, because the font draws downward from y.
            FontGenerator.getFont().draw(batch, glyphLayout, Gdx.graphics.getWidth() / 2 - glyphLayout.width / 2f,
                    Gdx.graphics.getHeight() / 2 + glyphLayout.height);
            batch.end();
        }
    }
}
