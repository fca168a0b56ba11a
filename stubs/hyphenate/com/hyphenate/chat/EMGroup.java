// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: a chat
// group with its owner and members.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupName;
    private final String owner;
    private final List<String> members;
    private String groupId;

    EMGroup(String groupName, String owner, List<String> members) {
        this.groupName = groupName;
        this.owner = owner;
        this.members = members;
    }

    EMGroup(String groupId, String groupName, String owner, List<String> members) {
        this(groupName, owner, members);
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** A copy of the member list, which callers may change. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public String getOwner() {
        return owner;
    }

    synchronized void removeMember(String user) {
        members.remove(user);
    }

    synchronized void addMember(String user) {
        if (!members.contains(user)) {
            members.add(user);
        }
    }
}
