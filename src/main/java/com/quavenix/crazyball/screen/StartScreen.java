/*
 * Draws a centered block of white text on black and waits for a touch; the first touch anywhere
 * hands the game a new GameScreen and disposes this screen's batch. show builds the batch and lays
 * the text out once with the shared font, so FontGenerator.initFont must have run before it, and
 * render only draws that cached layout. HighScoreScreen passes its own text through the protected
 * constructor.
 */
package com.quavenix.crazyball.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.quavenix.crazyball.CrazyBall;
import com.quavenix.crazyball.font.FontGenerator;

/**
 * Shows the title and a prompt; a tap starts a new game.
 */
public class StartScreen extends ScreenAdapter {
    private final CrazyBall game;
    private final String text;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    private SpriteBatch batch;

    public StartScreen(CrazyBall game) {
        this(game, "FUNKY\nBALL\n\nTap to start");
    }

    protected StartScreen(CrazyBall game, String text) {
        this.game = game;
        this.text = text;
    }

    @Override
    public void show() {
        batch = new SpriteBatch();
        // A wrap width of 0 with wrapping off lets Align.center center each line on the x that
        // render passes.
        glyphLayout.setText(FontGenerator.getFont(), text, Color.WHITE, 0, Align.center, false);

        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Nothing of this screen may be used after the switch, as in GameScreen.
                game.setScreen(new GameScreen(game));
                dispose();
                return true;
            }
        });
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Centered in window pixels, like the splash's title.
        batch.begin();
        // The y given is the top of the text, half its height above the window's middle: a 600
        // pixel window and a 120 pixel tall layout put it at 360.
        FontGenerator.getFont().draw(batch, glyphLayout, Gdx.graphics.getWidth() / 2f,
                Gdx.graphics.getHeight() / 2f + glyphLayout.height / 2f);
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
