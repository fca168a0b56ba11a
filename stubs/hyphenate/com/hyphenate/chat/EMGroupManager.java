// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the chat
// groups, held in memory by id.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();
    private final AtomicLong lastGroupId = new AtomicLong();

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

    /** The logged-in user leaves the group: it is taken out of the group's members. */
    public void leaveGroup(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).removeMember(EMClient.getInstance().currentUser);
    }

    /**
     * A new group owned by the logged-in user, with allMembers besides the owner, held from now on
     * under a new id. desc, reason and option are not kept.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        String owner = loggedInUser();
        List<String> members = new ArrayList<>();
        members.add(owner);
        for (String member : allMembers) {
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        EMGroup group = new EMGroup(String.valueOf(lastGroupId.incrementAndGet()), groupName, owner, members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    /**
     * The logged-in user joins the group. An id not held here is a group the app's server made on
     * the chat service: it is held from now on, named by its id, without owner.
     */
    public void joinGroup(String groupId) throws HyphenateException {
        String user = loggedInUser();
        EMGroup group = groups.get(groupId);
        if (group == null) {
            groups.putIfAbsent(groupId, new EMGroup(groupId, groupId, null, new ArrayList<String>()));
            group = groups.get(groupId);
        }
        group.addMember(user);
    }

    private static String loggedInUser() throws HyphenateException {
        String user = EMClient.getInstance().currentUser;
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        return user;
    }

    public static class EMGroupOptions {
        public EMGroupStyle style;
    }

    public enum EMGroupStyle {
        EMGroupStylePublicOpenJoin
    }
}
