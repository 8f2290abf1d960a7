package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's Android backend settings (gdx-backend-android); the launcher sets none.
 */
public class AndroidApplicationConfiguration {
}
