package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate customer-service SDK, which can't be had here: no IM server. Login
 * succeeds for any non-empty user name (else error 101), logout always; sent messages are kept
 * in getChat().sentMessages. Callbacks run on the main thread.
 */
public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chat = new ChatManager();
    private volatile String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(final String user, String password, final Callback callback) {
        if (TextUtils.isEmpty(user)) {
            answer(callback, 101, "invalid user name");
            return;
        }
        currentUser = user;
        answer(callback, 0, null);
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        answer(callback, 0, null);
    }

    public ChatManager getChat() {
        return chat;
    }

    static void answer(final Callback callback, final int code, final String error) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) callback.onSuccess();
                else callback.onError(code, error);
            }
        });
    }

    /** Sends messages to the customer service. */
    public class ChatManager {
        public final List<Message> sentMessages = new CopyOnWriteArrayList<>();

        public void sendMessage(Message message, Callback callback) {
            if (currentUser == null) {
                answer(callback, 201, "not logged in");
                return;
            }
            sentMessages.add(message);
            answer(callback, 0, null);
        }
    }
}
