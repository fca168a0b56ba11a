/*
 * Shows a group's members, excluding the group owner, as a five-column grid of nicknames and
 * avatars. Arguments give the group id and a list type: 1 shows at most ten members and can reveal
 * a button that opens the full-list screen, while 2 shows everyone. After the activity is created,
 * an AsyncTask fetches the group from the server and, back on the main thread, refills the members
 * list that backs the adapter. Tapping a member opens that user's profile.
 */
package com.welsavex.client.social.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.welsavex.R;
import com.welsavex.client.user.UserCenterActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatGroupMembersListFragment extends Fragment {
    @BindView(R.id.rv_chat_room_member)
    RecyclerView rvChatRoomMember;
    @BindView(R.id.iv_more_group_list)
    TextView ivMoreGroupList;
    private Unbinder unbinder;

    /**
     * Passed to the adapter's constructor and edited in place by applyGroupMembers; it is never
     * reassigned.
     */
    private List<String> members = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Built once per fragment instance, so a recreated view reattaches the same adapter and list.
     */
    private GroupMembersAdapter memberAdapter;

    private String groupId;
    /**
     * Only 1 and 2 are handled in applyGroupMembers; any other value leaves the grid empty after a
     * load.
     */
    private int listType;


    public static ChatGroupMembersListFragment newInstance(String groupId, int listType){
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putInt("list_type", listType);

        ChatGroupMembersListFragment f = new ChatGroupMembersListFragment();
        f.setArguments(bundle);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("group_id");
        listType = getArguments().getInt("list_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_group_members_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        setupListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new server load starts each time onActivityCreated runs, after the views have been
        // bound in onCreateView.
        new GroupMembersLoadTask().execute();
    }

    private void setupRecyclerView(){
        // Five members per row.
        rvChatRoomMember.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        if (memberAdapter == null){
            memberAdapter = new GroupMembersAdapter(members);
        }
        rvChatRoomMember.setAdapter(memberAdapter);
    }

    private void setupListeners() {
        rvChatRoomMember.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which is the displayed members, so the
                // user id matches the tapped cell.
                String user = memberAdapter.getData().get(position);
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("userId", user);
                startActivity(intent);
            }
        });
        ivMoreGroupList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-list screen for the same group, which uses list type 2.
                Intent intent = new Intent(getActivity(), ChatGroupMembersListActivity.class);
                intent.putExtra("group_id", groupId);
                startActivity(intent);
            }
        });
    }

    /**
     * Only ever makes the button visible, when more than ten non-owner members exist; it is never
     * hidden here. The null check covers a load that finishes after onDestroyView has cleared the
     * binding.
     */
    private void updateMoreVisibility(List<String> members){
        if (ivMoreGroupList != null && members.size() > 10) {
            ivMoreGroupList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    private class GroupMembersAdapter extends BaseQuickAdapter<String> {

        public GroupMembersAdapter(List<String> members) {
            super(R.layout.item_chat_group_layout, members);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            EaseUserUtils.setUserNick(item, (TextView) helper.getView(R.id.tv_user_name));
            // Unlike the nickname lookup, the avatar lookup also receives the group id.
            EaseUserUtils.setUserAvatar(groupId, item, (ImageView) helper.getView(R.id.iv_avatar));
        }
    }

    private class GroupMembersLoadTask extends AsyncTask<Void, Void, EMGroup>{

        @Override
        protected EMGroup doInBackground(Void... voids) {
            EMGroup group = null;
            try {
                group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            return group;
        }

        @Override
        protected void onPostExecute(EMGroup emGroup) {
            applyGroupMembers(emGroup);
        }

        protected void applyGroupMembers(EMGroup emGroup){
            if (emGroup != null){
                members.clear();
                List<String> memberList = emGroup.getMembers();
                // 不显示群主用户信息
                memberList.remove(emGroup.getOwner());
                if (listType == 1){ // 仅显示前10人
                    // Example: 12 members with the owner removed leaves 11, so the button shows
                    // and the loop stops at i = 10, adding indices 0 to 9.
                    updateMoreVisibility(memberList);
                    for (int i=0, size=memberList.size(); i<10 && i < size; i++){
                        members.add(memberList.get(i));
                    }
                } else if (listType == 2){ // 显示所有群成员
                    members.addAll(memberList);
                }

                // The adapter is notified once, after every addition is done.
                memberAdapter.notifyDataSetChanged();
            }
        }
    }
}
