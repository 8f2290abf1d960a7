/*
 * Detects the ball's hits by comparing coordinates each time checkCollisions is called, rather
 * than through Box2D contacts, and reports them to GameScreen. A square hit takes priority: once
 * one is reported, the ceiling is not checked in that call.
 */
package com.quavenix.crazyball;

import com.badlogic.gdx.utils.Array;
import com.quavenix.crazyball.components.Ball;
import com.quavenix.crazyball.components.Ceiling;
import com.quavenix.crazyball.components.Square;
import com.quavenix.crazyball.screen.GameScreen;

public class GameScreenContactListener {
    private Ball ball;
    private Ceiling ceiling;
    private Array<Square> squares;
    private GameScreen gameScreen;

    private float squareTop;

    public GameScreenContactListener(Ball ball,
                                     Ceiling ceiling,
                                     Array<Square> squares,
                                     GameScreen gameScreen) {
        this.ball = ball;
        this.ceiling = ceiling;
        this.squares = squares;
        this.gameScreen = gameScreen;

        // The top edge is read once from the first square, so every square must share its y and
        // size, and the list must not be empty.
        float squareY = squares.get(0).getBodyY();
        this.squareTop = squareY + squares.get(0).getSize()/2;
    }

    public void checkCollisions() {
        float ballBottom = ball.getBodyY() - ball.getSize() / 2;
        float ballTop = ball.getBodyY() + ball.getSize() / 2;

        // Example: a ball centred at 30 with size 20 has its bottom at 20, which counts as
        // reaching squares whose top is 25. The square chosen is the first whose horizontal span
        // contains the ball's centre; if none does, the ceiling is checked instead.
        if (ballBottom <= squareTop) {
            for (Square square : squares) {
                if (ball.getBodyX() >= square.getLeftSideX() && ball.getBodyX() <= square.getRightSideX()) {
                    gameScreen.squareCollision(square);
                    return;
                }
            }
        }

        if (ballTop >= ceiling.getBodyY()) {
            gameScreen.ceilingCollision();
        }
    }
}
