/*
 * Drives CrazyBall on libGDX's headless backend with a GL that draws nothing, and swaps Gdx.input
 * for a TouchInput so tests can hand touches straight to the processor the current screen set.
 * Each test works through GameThread.run, between frames of the game's own loop, puts in the fixed
 * Window or the counting audio where sizes or sounds matter, and steps screens by hand with 1/60 s
 * frames. Private state is read by reflection.
 */
package com.quavenix.crazyball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.NullGL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Array;
import com.quavenix.crazyball.components.Ball;
import com.quavenix.crazyball.components.ColorsBar;
import com.quavenix.crazyball.components.Hud;
import com.quavenix.crazyball.components.Square;
import com.quavenix.crazyball.screen.GameScreen;
import com.quavenix.crazyball.screen.HighScoreScreen;
import com.quavenix.crazyball.screen.SplashScreen;
import com.quavenix.crazyball.screen.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The game as CrazyBall joins it, on libGDX's headless backend with a renderer that draws
 * nothing. Play runs frame by frame on the game's thread.
 */
public class CrazyBallTest {
    /**
     * Shared by start and stop: the headless preferences are written under this relative path, and
     * stop deletes it through Gdx.files.external, so each test begins with no kept best score.
     */
    private static final String PREFERENCES_DIRECTORY = ".prefs-crazyball-test/";
    private final CrazyBall game = new CrazyBall();
    private final TouchInput input = new TouchInput();

    /** Keeps the input processor that a screen sets; the headless backend's input drops it. */
    private static class TouchInput extends MockInput {
        /**
         * This is null until a screen's show sets it, so a test that touches before any screen is
         * shown fails with a NullPointerException.
         */
        InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }
    }

    /** A 300 by 600 window whose frames take no time: only a test's own frames move the game. */
    private static class Window extends MockGraphics {
        @Override
        public int getWidth() {
            return 300;
        }

        @Override
        public int getHeight() {
            return 600;
        }
    }

    /** Counts the plays of the squares' hit sound. */
    private static class CountingAudio extends MockAudio {
        int hits;

        @Override
        public Sound newSound(FileHandle file) {
            // Only the sound made from a file named hit_2.wav counts; every other file gets the
            // sound MockAudio makes.
            return !file.name().equals("hit_2.wav") ? super.newSound(file) : new MockSound() {
                @Override
                public long play() {
                    hits++;
                    return 0;
                }
            };
        }
    }

    @Before
    public void start() {
        // This is set before the application is built, because the game's create runs on the game
        // thread as soon as that thread starts, and its batches need a GL.
        Gdx.gl = Gdx.gl20 = NullGL20.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = PREFERENCES_DIRECTORY;
        new HeadlessApplication(game, config);
        // This is assigned after construction, since HeadlessApplication's constructor puts its
        // own MockInput into Gdx.input.
        Gdx.input = input;
    }

    @After
    public void stop() {
        Gdx.files.external(PREFERENCES_DIRECTORY).deleteDirectory();
        Gdx.app.exit();
    }

    @Test
    public void splashBringsTheStartScreen() throws InterruptedException {
        // The check runs on the game thread, where create has already set the first screen. The
        // loop then polls from the test thread every 50 ms, at most 300 times or 15 seconds, while
        // the headless loop renders the splash.
        GameThread.run(() -> assertTrue(game.getScreen() instanceof SplashScreen));
        for (int i = 0; i < 300 && !(game.getScreen() instanceof StartScreen); i++) {
            Thread.sleep(50);
        }
        assertTrue(game.getScreen() instanceof StartScreen);
    }

    @Test
    public void eachSplashSquareSoundsItsBouncesAndItsLanding() {
        GameThread.run(() -> {
            CountingAudio audio = new CountingAudio();
            Gdx.audio = audio;
            // Both are replaced before the splash is built and shown, so its sounds come from the
            // counting audio and its layout from the 300 by 600 window.
            Gdx.graphics = new Window();
            SplashScreen splash = new SplashScreen(game);
            game.setScreen(splash);
            // Four seconds: every square has landed, and the ball has not.
            for (int frame = 0; frame < 240; frame++) {
                splash.render(1 / 60f);
            }
            // Six squares, each heard on three bounces and once on landing: 6 × (3 + 1) = 24
            // plays.
            assertEquals(6 * (3 + 1), audio.hits);
        });
    }

    @Test
    public void tapOnTheStartScreenStartsAGame() {
        GameThread.run(() -> {
            game.setScreen(new StartScreen(game));
            input.processor.touchDown(150, 300, 0, 0);
            assertTrue(game.getScreen() instanceof GameScreen);
        });
    }

    @Test
    public void landingOnTheSameColourScoresFlashesSquashesAndRecolours() {
        GameThread.run(() -> {
            GameScreen screen = startGame();
            Ball ball = field(screen, "ball");
            Color first = ball.getCurrentColor();
            Square square = dragUnderBall(screen, true);

            // The score, the square's HIT state and its single spark effect are all checked at the
            // first flattening frame, so the landing itself must set them.
            renderUntil(() -> ball.getState() == Ball.STATE.FLATTING);
            assertEquals(1, ((Hud) field(screen, "hud")).getScore());
            assertEquals(Square.STATE.HIT, field(square, "state"));
            assertEquals(1, ((Array<?>) field(square, "particleSystem")).size);

            renderUntil(() -> ball.getState() == Ball.STATE.MOVE_UP);
            Color next = ball.getCurrentColor();
            // assertNotSame compares objects, so this passes whenever the ball holds a different
            // Color instance, even one with equal components.
            assertNotSame(first, next);
            // The border sparks take the new colour as the ball rises off the bar.
            Array<ParticleEffect> borderSparks = field(screen, "particleSystem");
            for (ParticleEffect sparks : borderSparks) {
                float[] tint = sparks.getEmitters().first().getTint().getColors();
                assertEquals(next.r, tint[0], 0f);
                assertEquals(next.g, tint[1], 0f);
                assertEquals(next.b, tint[2], 0f);
            }
        });
    }

    @Test
    public void eachCeilingContactShortensTheFall() {
        GameThread.run(() -> {
            Ball ball = bounce(startGame());
            assertEquals(Const.BALL_FALLING_DURATION - Const.BALL_FALLING_INCREASE,
                    (float) field(ball, "fallingDuration"), 1e-6f);
        });
    }

    @Test
    public void barStopsAtBothEnds() {
        GameThread.run(() -> {
            GameScreen screen = startGame();
            Array<Square> squares = ((ColorsBar) field(screen, "bottomBar")).getSquares();
            // Dragging 850 pixels right overshoots the left end, and the bar must stop with no
            // offset, its first square's left edge at x 0.
            drag(150, 1000);
            assertEquals(0, Square.getDeltaX(), 0);
            assertEquals(0, squares.first().getLeftSideX(), 1e-3);
            drag(150, -1000);
            // At the right end the offset is minus the width of the hidden squares, with each
            // square 300 / 9 pixels wide. Three squares beyond those visible give -3 × 300/9 =
            // -100, and the last square's right edge then meets the window's edge at 300.
            assertEquals(-(squares.size - Const.VISIBLE_NUM_ELEMENTS_IN_COLORS_BAR) * 300 / 9f, Square.getDeltaX(), 1e-3);
            assertEquals(300, squares.peek().getRightSideX(), 1e-3);
        });
    }

    @Test
    public void aFlingCarriesTheBarThirtyUnitsInOneSecond() {
        GameThread.run(() -> {
            GameScreen screen = startGame();
            input.processor.touchDown(150, 550, 0, 0);
            ((ColorsBar) field(screen, "bottomBar")).fling(-1);
            for (int frame = 0; frame < 70; frame++) {
                screen.render(1 / 60f);
            }
            // 70 frames are 70/60 of a second, a little over one, so the offset is read after the
            // 30 unit glide has stopped.
            assertEquals(-30, Square.getDeltaX(), 1e-3);
        });
    }

    @Test
    public void landingOnAnotherColourEndsTheGameWithTheScore() {
        GameThread.run(() -> {
            // This is counted before the game starts, so the final check sees only what the game
            // and the high-score screen leave behind.
            int meshes = managedMeshes();
            GameScreen screen = startGame();
            bounce(screen);
            dragUnderBall(screen, false);
            renderUntil(() -> game.getScreen() != screen);
            assertTrue(game.getScreen() instanceof HighScoreScreen);
            assertTrue(((String) field(game.getScreen(), "text")).startsWith("SCORE 1\n"));
            // The game's batches and renderers are released; the high-score screen holds one batch.
            assertEquals(meshes + 1, managedMeshes());
        });
    }

    @Test
    public void bestScoreIsKeptAndRaisedOnlyWhenBeatenAndATapPlaysAgain() {
        GameThread.run(() -> {
            // The first screen keeps 5 as the best. The second, with 3, leaves it, so its text
            // shows BEST 5. The third raises the best to 7.
            game.setScreen(new HighScoreScreen(game, 5));
            game.setScreen(new HighScoreScreen(game, 3));
            assertTrue(((String) field(game.getScreen(), "text")).startsWith("SCORE 3\nBEST 5\n"));
            game.setScreen(new HighScoreScreen(game, 7));
            input.processor.touchDown(150, 300, 0, 0);
            assertTrue(game.getScreen() instanceof GameScreen);
        });
        // A new run reads what the last one kept.
        assertEquals(7, new HeadlessPreferences("crazyball", PREFERENCES_DIRECTORY).getInteger("best"));
    }

    private GameScreen startGame() {
        // This is set before the screen is built, so the game lays itself out for the 300 by 600
        // window that the drags and bar checks assume.
        Gdx.graphics = new Window();
        GameScreen screen = new GameScreen(game);
        game.setScreen(screen);
        return screen;
    }

    /** Lands the ball on its own colour, then plays on until it falls from the ceiling again. */
    private Ball bounce(GameScreen screen) {
        Ball ball = field(screen, "ball");
        dragUnderBall(screen, true);
        // Leaving the bar upward and then turning down again brackets one ceiling contact; each
        // wait gives up after 600 frames.
        renderUntil(() -> ball.getState() == Ball.STATE.MOVE_UP);
        renderUntil(() -> ball.getState() == Ball.STATE.MOVE_DOWN);
        return ball;
    }

    /** Drags the bar so that a square of the ball's colour, or of another, comes under the ball. */
    private Square dragUnderBall(GameScreen screen, boolean sameColour) {
        Color colour = ((Ball) field(screen, "ball")).getCurrentColor();
        for (Square square : ((ColorsBar) field(screen, "bottomBar")).getSquares()) {
            // Colours are matched by identity, not by value, and white squares are never picked
            // either way. The chosen square is dragged from its body x to x 150, the middle of the
            // 300 pixel window.
            if ((square.getColor() == colour) == sameColour && square.getColor() != Color.WHITE) {
                drag((int) square.getBodyX(), 150);
                return square;
            }
        }
        throw new AssertionError("no square to drag under the ball");
    }

    private void drag(int fromX, int toX) {
        // Touches land at y 550, 50 pixels above the bottom of the 600 pixel window in input
        // coordinates, which grow downward. The three calls make one drag from fromX to toX.
        input.processor.touchDown(fromX, 550, 0, 0);
        input.processor.touchDragged(toX, 550, 0);
        input.processor.touchUp(toX, 550, 0, 0);
    }

    private void renderUntil(BooleanSupplier done) {
        // At most 600 frames, ten seconds of game time, so a state that is never reached fails the
        // assertion below instead of hanging the test.
        for (int frame = 0; frame < 600 && !done.getAsBoolean(); frame++) {
            game.getScreen().render(1 / 60f);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Mesh keeps a private static map from each application to its managed meshes. A SpriteBatch
     * owns one mesh, so the high-score screen's batch adds exactly one.
     */
    @SuppressWarnings("unchecked")
    private static int managedMeshes() {
        try {
            Field meshes = Mesh.class.getDeclaredField("meshes");
            meshes.setAccessible(true);
            return ((Map<Application, Array<Mesh>>) meshes.get(null)).get(Gdx.app).size;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        // Walks from the object's class up through its superclasses, so a parent's field, such as
        // StartScreen's text, is found from a HighScoreScreen. The first class that declares the
        // name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
