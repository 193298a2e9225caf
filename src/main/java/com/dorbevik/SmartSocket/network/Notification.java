/*
 * Keeps one static, mutable list of Android Handlers shared by all callers.
 */
package com.dorbevik.SmartSocket.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Notification {
    public static   List<Handler> callbackHandlers = new ArrayList<>();

}
