package com.quavenix.crazyball;

/**
 * Two values held together, such as the x and y of a background point.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The only way to build one; both fields stay fixed after.
     */
    public static <F, S> Pair<F, S> make(F first, S second) {
        return new Pair<>(first, second);
    }
}
