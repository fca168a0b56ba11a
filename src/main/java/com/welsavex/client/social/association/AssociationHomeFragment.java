/*
 * Hosts the association area: a toolbar with a menu, and a content frame whose child is chosen by
 * asking the server whether the user has an association. A true answer shows MyAssociationFragment
 * under the title 我的社团. A false answer, an unsuccessful result or a network failure shows
 * AssociationCreateGuideFragment under 创建社团. The fragment registers with the default EventBus in
 * onCreate and unregisters in onDestroy, and each AssociationChangedEvent repeats the status
 * request so the content follows changes. The toolbar is exposed through ToolbarHolder.
 */
package com.welsavex.client.social.association;

import retrofit2.Call;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.main.ToolbarHolder;
import com.welsavex.client.social.association.create.JoinAssociationActivity;
import com.welsavex.event.AssociationChangedEvent;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssociationHomeFragment extends BaseFragment implements ToolbarHolder {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * One API instance is created when the fragment is constructed, and every status request
     * reuses it.
     */
    AssociationApi associationApi = ServiceFactory.create(AssociationApi.class);

    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);//注册EventBus
        // The status request starts in onCreate, before onCreateView. The response may arrive
        // before the view is bound or after it is unbound, so every branch null-checks toolbar.
        // A response after the fragment has left its activity is dropped.
        loadAssociationStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_association_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each call enqueues a fresh request. If several are in flight, each response replaces the
     * frame's content in turn, so the last one to arrive decides what is shown.
     */
    private void loadAssociationStatus() {
        associationApi.hasAssociation().enqueue(new ResponseCallback<Boolean>() {

            @Override
            public void onResult(boolean success, ServerResponse<Boolean> response) {
                if (getFragmentManager() == null) {
                    return;
                }
                if (success) {
                    if (response.getData()) {
                        if (toolbar != null) {
                            toolbar.setTitle("我的社团");
                        }
                        // The replace goes through the manager that holds this fragment, not
                        // getChildFragmentManager. commitAllowingStateLoss lets the commit go
                        // through even after the state has been saved, at the cost of the change
                        // possibly not being restored.
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_content, MyAssociationFragment.newInstance());
                        transaction.commitAllowingStateLoss();
                    } else {
                        if (toolbar != null) {
                            toolbar.setTitle("创建社团");
                        }
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_content, AssociationCreateGuideFragment.newInstance());
                        transaction.commitAllowingStateLoss();
                    }
                } else {
                    if (toolbar != null) {
                        toolbar.setTitle("创建社团");
                    }
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_content, AssociationCreateGuideFragment.newInstance());
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Boolean>> call, Throwable t) {
                // After the base callback handles the failure, the screen falls back to the create
                // guide, as for a false answer.
                super.onFailure(call, t);
                if (getFragmentManager() == null) {
                    return;
                }
                if (toolbar != null) {
                    toolbar.setTitle("创建社团");
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_content, AssociationCreateGuideFragment.newInstance());
                transaction.commitAllowingStateLoss();
            }
        });
    }

    //收到了消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAssociationStatus(AssociationChangedEvent event) {
        // Any non-null event triggers a reload; the event's contents are not read.
        if (event != null) {
            loadAssociationStatus();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.association_home_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens without a login check, while joining requires UserSession.checkLogin to
        // return true.
        int id = item.getItemId();
        if (id == R.id.menu_association_search) {
            //社团搜索
            startActivity(new Intent(getActivity(), AssociationSearchActivity.class));
            return true;
        }
        // This branch does not return true, so for the join item the method returns the superclass
        // result.
        if (item.getItemId() == R.id.menu_add_association) {
            if (UserSession.checkLogin(getActivity())) {//验证登录
                //加入社团
                startActivity(new Intent(getActivity(), JoinAssociationActivity.class));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreate. Events still arrive between onDestroyView and
        // onDestroy, and the resulting reloads rely on the null checks on toolbar.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null while no view is bound.
     */
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }



}
