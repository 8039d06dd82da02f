/*
 * Stand-in for the core SDK's result codes.
 */
package com.ppa.sdk.cp;

public class SDKCode {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;
    public static final int CODE_CANCEL = 2;
}
