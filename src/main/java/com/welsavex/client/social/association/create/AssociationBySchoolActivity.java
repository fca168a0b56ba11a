/*
 * Hosts a paged list of school associations. onCreate binds the toolbar and places a
 * SchoolAssociationFragment in the content container. The fragment gives its RecyclerView a
 * divider and an item-click listener, sets the empty-list text and the adapter, and answers page
 * requests with an AssociationApi call. Tapping a row opens AssociationDetailActivity for that
 * row's Association.
 */
package com.welsavex.client.social.association.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Call;

/*
* Shows the associations of a school.
* */
public class AssociationBySchoolActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_school);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // No existing fragment is looked up here. Each onCreate, including after recreation,
        // replaces the container's contents with a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new SchoolAssociationFragment()).commit();
    }

    /**
     * The class is static so the framework can recreate the fragment without an instance of the
     * enclosing activity.
     */
    public static class SchoolAssociationFragment extends BaseListFragment<Association, BaseViewHolder> {
        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            final AssociationListAdapter adapter = new AssociationListAdapter();
            getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
            // The listener is attached to the RecyclerView itself. It finds the tapped row through
            // the adapter captured above and passes that Association under the "association"
            // extra.
            getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                    Intent intent = new Intent(getContext(), AssociationDetailActivity.class);
                    intent.putExtra("association", adapter.getItem(position));
                    startActivity(intent);
                }
            });
            // This text is what the list shows when it holds no rows.
            setEmptyText("暂时还没有本校社团信息");
            setAdapter(adapter);
        }

        @Override
        protected Call requestPage(int offset, int pageSize) {
            return ServiceFactory.create(AssociationApi.class).getSchoolAssociations(offset, pageSize);
        }

        @Override
        public int pageSize() {
            return 20;
        }
    }
}
