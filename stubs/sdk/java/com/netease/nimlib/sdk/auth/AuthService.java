package com.netease.nimlib.sdk.auth;

/** Stand-in for the IM SDK's sign-in service. */
public interface AuthService {
    /** The kind of client that signed this account out. */
    int getKickedClientType();
}
