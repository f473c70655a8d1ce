package com.hyphenate.chat;

/** Stand-in for the Hyphenate IM SDK, which can't be had here: there is no local store, so loading does nothing. */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final GroupManager groups = new GroupManager();
    private final ChatManager chats = new ChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public GroupManager groupManager() {
        return groups;
    }

    public ChatManager chatManager() {
        return chats;
    }

    public static class GroupManager {
        public void loadAllGroups() {
        }
    }

    public static class ChatManager {
        public void loadAllConversations() {
        }
    }
}
