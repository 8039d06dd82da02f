/*
 * One method; an interface method is public anyway, so the modifier changes nothing.
 */
package com.yp.platform;

/**
 * Told the player's choice in the core SDK's protocol dialog.
 */
public interface ProtocolListener {
    public void onResult(boolean agree);
}
