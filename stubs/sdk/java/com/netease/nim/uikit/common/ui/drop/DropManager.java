package com.netease.nim.uikit.common.ui.drop;

/** Stand-in for the IM UI kit's unread-badge drag manager; the app shows no badges. */
public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
