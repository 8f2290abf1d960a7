package com.quavenix.crazyball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.quavenix.crazyball.CrazyBall;

/**
 * Game over: the score and the best score, which is kept across runs; a tap starts a new game.
 */
public class HighScoreScreen extends StartScreen {
    public HighScoreScreen(CrazyBall game, int score) {
        // keepBest runs while the screen is built, so the score is kept even if the screen is
        // never shown.
        super(game, "SCORE " + score + "\nBEST " + keepBest(score) + "\n\nTap to play");
    }

    /**
     * Raises the kept best score when this one beats it, and returns the best.
     */
    private static int keepBest(int score) {
        Preferences preferences = Gdx.app.getPreferences("crazyball");
        int best = preferences.getInteger("best", 0);
        if (score > best) {
            best = score;
            preferences.putInteger("best", best);
            // Written out so the next run reads it.
            preferences.flush();
        }
        return best;
    }
}
