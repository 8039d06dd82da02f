/*
 * Stand-in for the channel SDK's Application, which the game's Application extends.
 */
package com.daldara.game.sdk;

import android.app.Application;

public class DaldaRaApplication extends Application {
}
