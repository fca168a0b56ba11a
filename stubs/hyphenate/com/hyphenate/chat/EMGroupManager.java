// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the chat
// groups, held in memory by id.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    EMGroupManager() {
    }

    /** The group held locally, or null for an unknown id. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        return group;
    }
}
