/*
 * Shows the personal-centre page: the header shows the signed-in user's avatar, nickname, sex and
 * user type, star grade and order tip, and a grid of entries opens account screens. Each time the
 * fragment resumes, initUserInfo either resets the header to its signed-out state or posts
 * MSG_UPDATE_USER_INFO messages to the inner Handler. The handler's handleMessage writes the User
 * into the views that initView cached. Because of this, onCreateView must run before onResume. The
 * fragment also installs its own toolbar as the activity's action bar only while it is the page
 * the user sees.
 */
package com.welsavex.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.bean.User;
import com.welsavex.client.activity.FavoriteActivity;
import com.welsavex.client.activity.MyOrderActivity;
import com.welsavex.client.activity.MyTeamActivity;
import com.welsavex.client.user.UserInfoActivity;
import com.welsavex.client.user.MyPublishActivity;
import com.welsavex.client.activity.ScanQrcodeActivity;
import com.welsavex.client.activity.SettingActivity;
import com.welsavex.client.activity.SpreadActivity;
import com.welsavex.client.activity.WalletActivity;
import com.welsavex.client.activity.WebActivity;
import com.welsavex.client.application.WeakReferenceHandler;
import com.welsavex.util.DialogUtils;
import com.welsavex.util.UserUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment extends BaseFragment {

	/**
	 * Sole message code the inner Handler acts on; msg.obj must then carry a User.
	 */
	private static final int MSG_UPDATE_USER_INFO = 1;

	/**
	 * Created in the constructor with this fragment, so it is ready before any lifecycle callback
	 * can post to it.
	 */
	private Handler handler;
	private CircleImageView viewHeadImg;
	private TextView viewNickName;
	private TextView viewSubInfo;
	private TextView viewStar;
	private TextView orderCount;
	private Toolbar toolbar;

	public PersonFragment() {
        super();
        handler = new Handler(this);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.person_center, container, false);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Without this, the fragment is not asked to build a menu, so onCreateOptionsMenu and the
        // settings item never appear.
        setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just on creation, so changes made in screens opened from here
		// show up on return.
		initUserInfo();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.person_center, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_setting:
				// The settings screen opens whether or not the user is signed in; the result still
				// comes from super, so the selection is not reported as consumed here.
				Intent intent = new Intent(getContext(), SettingActivity.class);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View view) {
		// All entries except qrcode and star require a login; when signed out they show the
		// sign-in dialog instead of opening a screen.
		switch (view.getId()) {
			case R.id.wallet: // 钱包
				if (UserUtils.hasLogin()) {
					Intent intent = new Intent(getContext(), WalletActivity.class);
					startActivity(intent);
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.ticket: // 订单
				if (UserUtils.hasLogin()) {
					Intent intent = new Intent(getContext(), MyOrderActivity.class);
					startActivity(intent);
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.team: // 小队
				if (UserUtils.hasLogin()) {
					Intent intent = new Intent(getContext(), MyTeamActivity.class);
					startActivity(intent);
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.activity: //发布的活动
				if (UserUtils.hasLogin()) {
					startActivity(new Intent(getContext(), MyPublishActivity.class));
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.collection: // 收藏
				if (UserUtils.hasLogin()) {
					startActivity(new Intent(getContext(), FavoriteActivity.class));
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.friend:
				if (UserUtils.hasLogin()) {
					Intent intent = new Intent(getContext(), SpreadActivity.class);
					startActivity(intent);
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.qrcode: {
				Intent intent = new Intent(getContext(), ScanQrcodeActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.head: // 个人信息
				if (UserUtils.hasLogin()) {
					Intent intent = new Intent(getContext(), UserInfoActivity.class);
					startActivity(intent);
				} else {
					DialogUtils.showUnloginDialog(getContext());
				}
				break;
			case R.id.star:
				Intent intentStar = new Intent(getContext(), WebActivity.class);
				// The star label opens a web page that explains star grades, passing the page
				// address and the title under the keys the web screen reads.
				intentStar.putExtra("webUrl", "https://m.campus-app.example/star-introduce.html");
				intentStar.putExtra("title", "星级介绍");
				startActivity(intentStar);
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The action bar is swapped on every visibility change: the visible page takes it with its
		// toolbar and the hidden page sets it to null. The null check covers calls made before the
		// fragment has an activity.
		if (currentActivity() != null) {
			currentActivity().setSupportActionBar(isVisibleToUser ? toolbar : null);
		}
	}

	/**
	 * Caches the views that initUserInfo and the Handler write to; the ids here must match the
	 * person_center layout.
	 */
	private void initView(View rootView) {
		toolbar = ((Toolbar) rootView.findViewById(R.id.toolbar));

		viewHeadImg = (CircleImageView) rootView.findViewById(R.id.head);
		viewNickName = (TextView) rootView.findViewById(R.id.nickname);
		viewSubInfo = (TextView) rootView.findViewById(R.id.user_sub_info);
		viewStar = (TextView) rootView.findViewById(R.id.star);
		orderCount = (TextView) rootView.findViewById(R.id.ticket_tip);
	}

	private void initUserInfo() {
		if (UserUtils.hasLogin()) {
            // This message is built but not sent here; it goes to the network update, which is
            // given the target and code it needs to report back.
            Message message = handler.obtainMessage(MSG_UPDATE_USER_INFO);
			UserUtils.updateUserInfoFromNetwork(message);

			// The stored user, if there is one, is posted at once, so the header fills from local
			// data without waiting for the network.
			User user = UserUtils.getUserInfo();
			if (user != null) {
				handler.obtainMessage(MSG_UPDATE_USER_INFO, user).sendToTarget();
			}
		} else {
			// Signed-out state: a fixed label replaces the nickname, the sub-info and star are
			// hidden, the order tip is formatted with 0, and the default avatar is shown.
			viewNickName.setText(R.string.person_center_unlogin);
			viewSubInfo.setVisibility(View.INVISIBLE);
			viewStar.setVisibility(View.INVISIBLE);
			orderCount.setText(getString(R.string.person_center_tip_unpay, 0));
			viewHeadImg.setImageResource(R.drawable.default_avatar);
		}
	}

	private static class Handler extends WeakReferenceHandler<PersonFragment> {

        private Handler(PersonFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(Message msg, PersonFragment fragment) {
            // The cast assumes every MSG_UPDATE_USER_INFO message carries a User in obj. The
            // context check skips the view updates when the fragment is no longer attached.
            switch (msg.what) {
                case MSG_UPDATE_USER_INFO:
                    User user = (User) msg.obj;

                    Context context = fragment.getContext();
                    if (context != null) {
                        Picasso.with(context)
                                .load(user.getHeadImg())
                                .placeholder(R.drawable.placeholder)
                                .into(fragment.viewHeadImg);

                        fragment.viewNickName.setText(user.getNickName());
                        fragment.viewSubInfo.setText(user.getSex().toString() + " " + user.getUserType().toString());
                        // Grade 3 shows "3", while grade 0 or below shows the trainee label; the
                        // ternary yields an Object, so String.valueOf handles both kinds.
                        fragment.viewStar.setText(String.valueOf(user.getGrade() > 0 ? user.getGrade() : "学员"));
                        fragment.viewSubInfo.setVisibility(View.VISIBLE);
                        fragment.viewStar.setVisibility(View.VISIBLE);
                        fragment.orderCount.setText(fragment.getString(R.string.person_center_tip_unpay, user.getOrderCount()));
                    }
                    break;
            }
        }
    }
}
