/*
 * Root game object. It opens on the splash screen and, on every screen change, shows the ad unless
 * the new screen is a GameScreen. When built without a handler, it never touches ads.
 */
package com.quavenix.crazyball;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.quavenix.crazyball.screen.GameScreen;
import com.quavenix.crazyball.screen.SplashScreen;

public class CrazyBall extends Game {
    private AdHandler adHandler;

    public CrazyBall() {}

    public CrazyBall(AdHandler adHandler) {
        this.adHandler = adHandler;
    }

    @Override
    public void create () {
        setScreen(new SplashScreen(this));
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
        if (adHandler != null) {
            adHandler.showAd(!(screen instanceof GameScreen));
        }
    }
}
