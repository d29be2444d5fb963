/*
 * An Application subclass that holds a process-wide session status, which starts as NONE and is
 * changed through a static setter.
 */
package com.milevel.fruit;

import android.app.Application;

public class MyApp extends Application {

    public enum GamePlaySessionStatus {
        NONE
    }

    private static GamePlaySessionStatus gamePlaySessionStatus = GamePlaySessionStatus.NONE;

    public static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
        gamePlaySessionStatus = status;
    }
}
