package com.quavenix.crazyball;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs test code on the game's thread between two of its frames, and hands back what it threw.
 */
final class GameThread {
    private GameThread() {
    }

    /**
     * Never call it on the game thread: it would wait on its own next frame until the timeout.
     */
    static void run(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        // An array, so the posted lambda can hand the throwable back.
        Throwable[] thrown = {null};
        Gdx.app.postRunnable(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                thrown[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("the game thread did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }
}
