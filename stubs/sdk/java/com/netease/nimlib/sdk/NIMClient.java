package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's client (the SDK is not served here). It keeps in memory the account
 * that is signed in and the online-status observers, and plays the service's side of a kick-out
 * through kickOut().
 */
public class NIMClient {
    private static final Services SERVICES = new Services();
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static String account;
    private static int kickedClientType;

    public static <T> T getService(Class<T> clazz) {
        // Only AuthService and AuthServiceObserver can be obtained, and other classes throw
        // ClassCastException, whereas the SDK serves many more services.
        return clazz.cast(SERVICES);
    }

    /** This stand-in shows no notifications, so it has nothing to switch. */
    public static void toggleNotification(boolean on) {
    }

    /** This stand-in shows no notifications, so it has nothing to configure. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    /** The account signed in, or null. */
    public static String getAccount() {
        return account;
    }

    /** Signs the account in, or out with null. */
    public static void setAccount(String signedIn) {
        account = signedIn;
    }

    /** The service signs this account out because it signed in on a client of the given kind. */
    public static void kickOut(int clientType) {
        kickedClientType = clientType;
        account = null;
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(StatusCode.KICKOUT);
        }
    }

    private static class Services implements AuthService, AuthServiceObserver {
        @Override
        public int getKickedClientType() {
            return kickedClientType;
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            if (register) {
                statusObservers.add(observer);
            } else {
                statusObservers.remove(observer);
            }
        }
    }
}
