/*
 * Counts hits and draws the running score as text at a fixed world position through the given
 * camera. It owns its font and sprite batch, and dispose releases both.
 */
package com.quavenix.crazyball.components;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Hud {
    private int score = 0;

    private Camera camera;
    private final float x;
    private final float y;

    private BitmapFont font;
    private SpriteBatch batch;

    public Hud(Camera camera, float x, float y) {
        this.camera = camera;
        this.x = x;
        this.y = y;
        font = new BitmapFont();
        batch = new SpriteBatch();
    }

    public void renderer(float delta) {
        // The projection is set on every call so the text follows the camera's current view.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        font.draw(batch, "Score " + score, x, y);
        batch.end();
    }

    public void hit() {
        score++;
    }

    public void dispose() {
        batch.dispose();
        font.dispose();
    }

    public int getScore() {
        return score;
    }
}
