package com.quavenix.crazyball.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.quavenix.crazyball.Const;
import com.quavenix.crazyball.CrazyBall;

/**
 * The desktop start, where there is no ad: the mouse stands for the finger.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("FUNKY BALL");
        // Font scale and screen layout follow this size.
        config.setWindowedMode(Const.W_WIDTH, Const.W_HEIGHT);
        // Runs the game loop and returns only when the window closes.
        new Lwjgl3Application(new CrazyBall(), config);
    }
}
