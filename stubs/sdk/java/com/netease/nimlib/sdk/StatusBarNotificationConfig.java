package com.netease.nimlib.sdk;

/** Stand-in for the IM SDK's status-bar notification settings; the app sets none of them. */
public class StatusBarNotificationConfig {
}
