package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's online status. */
public enum StatusCode {
    /**
     * Only two of the SDK's many statuses.
     */
    LOGINED, KICKOUT
}
