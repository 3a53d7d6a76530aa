/*
 * Stand-in for the Hyphenate chat SDK's chat manager (see EMClient): one-to-one conversations kept in
 * memory in this process; a sent message goes into both users' conversations.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byOwner = new HashMap<>();

    /** The logged-in user's conversation with the given user. */
    public EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username);
    }

    public void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).add(message);
        if (!message.getTo().equals(message.getFrom())) {
            conversation(message.getTo(), message.getFrom()).add(message);
        }
    }

    private synchronized EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> own = byOwner.get(owner);
        if (own == null) {
            own = new HashMap<>();
            byOwner.put(owner, own);
        }
        EMConversation conversation = own.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            own.put(other, conversation);
        }
        return conversation;
    }
}
