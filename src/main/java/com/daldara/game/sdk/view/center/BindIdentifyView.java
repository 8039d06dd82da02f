/*
 * Holds one listener type, which ChannelPartsTest fills with a list's add method.
 */
package com.daldara.game.sdk.view.center;

/**
 * Holds the listener that the real-name binding dialog tells.
 */
public class BindIdentifyView {

    public interface OnBindIdentifyListener {
        /**
         * BindIdentifyDialog_v2.BIND_CANCEL or BIND_CONFIRM.
         */
        void bindIdentifyClick(int type);
    }
}
