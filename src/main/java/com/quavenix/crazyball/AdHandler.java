/*
 * Lets the game ask its host to show or hide ads.
 */
package com.quavenix.crazyball;

public interface AdHandler {
    void showAd(boolean isShow);
}
