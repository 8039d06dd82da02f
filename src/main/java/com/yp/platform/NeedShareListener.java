/*
 * Callback interface that delivers one boolean answer through onNeed.
 */
package com.yp.platform;

public interface NeedShareListener {
    public void onNeed(boolean isNeed);
}
