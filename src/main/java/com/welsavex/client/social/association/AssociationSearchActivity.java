/*
 * Lets the user search associations by name, optionally limited to the user's school, and shows
 * the results in a nested list fragment. The search icon, visible only while the field has text,
 * and the keyboard's search action both call performSearch. performSearch adds the result fragment
 * to fl_content on first use and passes it the keyword and school id. The spinner's selected item
 * is kept in searchType and read at search time. Tapping a result row opens
 * AssociationDetailActivity.
 */
package com.welsavex.client.social.association;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.social.association.create.AssociationListAdapter;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/**
 * 搜索社团
 */

public class AssociationSearchActivity extends BaseActivity {

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.iv_clear_key)
    ImageView ivClearKey;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.sp_search_type)
    Spinner spSearchType;

    private Unbinder unbinder;
    /**
     * Holds the spinner's current item text. It starts empty, which performSearch treats like any
     * value other than 本校, so no school id is passed.
     */
    private String searchType = "";
    /**
     * Recomputed on every search from searchType and the logged-in customer.
     */
    private String schoolId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_association);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupListeners();
    }

    @OnClick(R.id.iv_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                //搜索
                performSearch();
                break;
        }
    }

    private void setupListeners() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hiding the icon while the text is empty means the click path runs only with some
                // text. The keyboard action can still call performSearch with an empty field, so
                // performSearch checks the length itself.
                if (TextUtils.isEmpty(s)) {
                    ivSearch.setVisibility(View.GONE);
                } else {
                    ivSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        spSearchType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to String, so the spinner's adapter must hold strings; any
                // other item type would throw ClassCastException.
                searchType = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; other actions return false so their default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        // An empty field only shows a toast; no fragment or request is created.
        if (editSearch.length() == 0) {
            ToastUtils.show("请输入社团名称");
        } else {
            // Any result fragment already in fl_content is reused, so later searches do not stack
            // new fragments.
            AssociationSearchResultFragment searchResultFragment = (AssociationSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
            if (searchResultFragment == null) {
                flContent.setVisibility(View.VISIBLE);
                searchResultFragment = new AssociationSearchResultFragment();
                // commit is asynchronous, so the new fragment has no view or adapter yet when
                // search is called below. In that case search only stores the query.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_content, searchResultFragment)
                        .commit();
            }
            DensityUtils.hideSoftInput(getWindow());
            // Only the exact spinner text 本校 sets a school id. With no logged-in customer the id
            // is null, as it is for the other types.
            if ("本校".equals(searchType)) {
                CustomerBase customerBase = UserSession.getCustomer();
                schoolId = customerBase != null ? customerBase.getSchoolId() : null;
            } else {
                schoolId = null;
            }
            searchResultFragment.search(editSearch.getText().toString(), schoolId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Static, so the fragment manager can recreate it without an activity instance. keyword and
     * schoolId stay null until search is called.
     */
    public static class AssociationSearchResultFragment extends BaseListFragment<Association, BaseViewHolder> {
        private String keyword;
        private String schoolId;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The adapter is final so the click listener reads rows from this same adapter;
            // position is the tapped row's index in it.
            final AssociationListAdapter adapter = new AssociationListAdapter();
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter clickedAdapter, View itemView, int position) {
                    Intent intent = new Intent(getContext(), AssociationDetailActivity.class);
                    intent.putExtra("association", adapter.getItem(position));
                    startActivity(intent);
                }
            });
            setAdapter(adapter);
        }

        @Override
        protected Call requestPage(int page, int size) {
            // The request is built from keyword and schoolId only; page and size are not passed
            // on.
            return ServiceFactory.create(AssociationApi.class).searchAssociation(keyword, schoolId);
        }

        @Override
        public int getListType() {
            return 4;
        }

        /**
         * Before the adapter is set, the query is only stored. Afterwards, onRefresh reloads the
         * list with it.
         */
        public void search(String keyword, String school) {
            this.keyword = keyword;
            this.schoolId = school;
            if (getAdapter() != null) {//已经绑定过了
                onRefresh();
            }
        }

    }
}
