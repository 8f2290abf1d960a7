package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

/**
 * Stand-in for libGDX's Android backend activity (gdx-backend-android), whose GL surface needs a
 * device GPU. The game runs on libGDX's headless backend, with a renderer that draws nothing, and
 * the launcher gets a plain view where the GL surface would be.
 */
public class AndroidApplication extends Activity {
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        Gdx.gl = Gdx.gl20 = NullGL20.create();
        new HeadlessApplication(listener);
        // Blank view; libGDX gives its GL surface.
        return new View(this);
    }
}
