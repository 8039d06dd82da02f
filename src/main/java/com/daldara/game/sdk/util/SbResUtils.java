/*
 * Turns resource names into ids under the running app's package, for the style, layout and id
 * kinds.
 */
package com.daldara.game.sdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name, so the SDK needs no generated R class.
 */
public class SbResUtils {

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier gives 0 for an unknown name, so callers then find no view or
        // layout.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
