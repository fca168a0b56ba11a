/*
 * A list of provinces, cities, areas or universities, loaded from the server according to its type
 * argument and, except for provinces, a parent id. Once the activity is created it queries AreaApi
 * and shows the returned items in the simple one-line layout, using each item's toString as the
 * row text. A tap hands the clicked object and the list's type to the host activity, which must
 * implement OnLocationSelectedListener.
 */
package com.welsavex.client.common.location;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.AreaApi;
import com.welsavex.util.MyCallback;
import com.welsavex.util.ToastUtils;

import java.util.List;

import retrofit2.Call;

public class LocationSelectionFragment extends ListFragment {
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_AREA = 2;
    public static final int TYPE_UNIVERSITY = 3;

    /**
     * Arguments go through the Bundle so the platform can rebuild the fragment with them after
     * recreation. parentId may be null for TYPE_PROVINCE, which never reads it.
     */
    public static LocationSelectionFragment newInstance(int type, @Nullable String parentId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("parentId", parentId);
        LocationSelectionFragment fragment = new LocationSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int type;
    private String parentId;
    /**
     * Initialized at construction, including when the platform re-creates the fragment.
     */
    private AreaApi areaApi = ApiUtils.get(AreaApi.class);
    private OnLocationSelectedListener onLocationSelectedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast directly, so attaching to an activity that lacks the listener throws
        // ClassCastException.
        onLocationSelectedListener = (OnLocationSelectedListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing type argument falls back to the province list.
        type = args.getInt("type", TYPE_PROVINCE);
        parentId = args.getString("parentId");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the fragment's view is set up, including on return through the back
        // stack, so the list is fetched again rather than kept.
        getList();
    }

    /**
     * Gives the title the activity shows for this list; an unknown type yields null.
     */
    public String getTitle() {
        String title = null;
        switch (type) {
            case TYPE_PROVINCE:
                title = "省份";
                break;
            case TYPE_CITY:
                title = "城市";
                break;
            case TYPE_AREA:
                title = "地区";
                break;
            case TYPE_UNIVERSITY:
                title = "学校";
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item itself is passed on rather than its position, so the activity receives the
        // domain object to store.
        Object location = getListAdapter().getItem(position);
        onLocationSelectedListener.onLocationSelected(type, location);
    }

    private void getList() {
        Call call = null;
        switch (type) {
            case TYPE_PROVINCE:
                call = areaApi.queryAllProvinces();
                break;
            case TYPE_CITY:
                call = areaApi.queryCitiesByProvinceId(parentId);
                break;
            case TYPE_AREA:
                call = areaApi.queryAreasByCityId(parentId);
                break;
            case TYPE_UNIVERSITY:
                call = areaApi.queryUniversityById(parentId);
                break;
            default:
                break;
        }
        call.enqueue(new MyCallback() {
            @Override
            public void onResponse(boolean success, ServerResponse response) {
                // The reply can arrive after the fragment has left its activity; getContext is
                // then null and the reply is dropped.
                if (getContext() == null) {
                    return;
                }
                if (success) {
                    // The items become the rows as they are, and the activity casts them to
                    // Province, City, Area or University according to type.
                    List list = (List) response.getData();
                    setListAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, list));
                } else {
                    // On failure the server's message is shown and no adapter is set, so the list
                    // stays empty.
                    ToastUtils.showToast(response.getMessage());
                }
            }
        });
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(int type, Object location);
    }
}
