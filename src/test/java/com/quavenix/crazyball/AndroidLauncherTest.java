/*
 * Builds the Android launcher activity under Robolectric and checks three things: the game frame
 * holds one view, the ad frame holds an AdView, and the failed banner load was logged with no-fill
 * code 3 under the tag crazyball. It then switches screens on the game's thread through GameThread
 * and reads the ad frame's visibility after each switch: shown on the splash and the high-score
 * screen, gone during play.
 */
package com.quavenix.crazyball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdView;
import com.quavenix.crazyball.screen.GameScreen;
import com.quavenix.crazyball.screen.HighScoreScreen;
import com.quavenix.crazyball.screen.SplashScreen;
import com.quavenix.funkyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    public void launchFillsBothFramesAndTheBannerHidesOnlyDuringPlay() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        FrameLayout gameFrame = launcher.findViewById(R.id.game_view);
        FrameLayout adFrame = launcher.findViewById(R.id.ad_view);

        assertEquals(1, gameFrame.getChildCount());
        assertTrue(adFrame.getChildAt(0) instanceof AdView);
        assertTrue(ShadowLog.getLogsForTag("crazyball").stream()
                .anyMatch(log -> log.msg.equals("onAdFailedToLoad 3")));

        CrazyBall game = (CrazyBall) Gdx.app.getApplicationListener();
        // This step changes nothing and only confirms that the splash is the first screen, so
        // VISIBLE is the frame's state from launch.
        assertEquals(View.VISIBLE, adFrameAfter(adFrame, () -> assertTrue(game.getScreen() instanceof SplashScreen)));
        assertEquals(View.GONE, adFrameAfter(adFrame, () -> game.setScreen(new GameScreen(game))));
        assertEquals(View.VISIBLE, adFrameAfter(adFrame, () -> game.setScreen(new HighScoreScreen(game, 0))));
        Gdx.app.exit();
    }

    private static int adFrameAfter(FrameLayout adFrame, Runnable onGameThread) {
        GameThread.run(onGameThread);
        // Runs whatever is queued on the main looper, such as view changes posted from the game
        // thread, before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return adFrame.getVisibility();
    }
}
