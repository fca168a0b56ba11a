/*
 * Lets the user join an association by typing its number, and shows pages of five active
 * associations as recommendations. Each edit of the number field clears the shown match. Once at
 * least five characters are typed, it looks the number up on the server, and a reply fills
 * joiningAssociation only if the field still holds the same text. The join button sends
 * joiningAssociation only when it has an id, shows a waiting dialog and closes the screen two
 * seconds after success. The replace button fetches the next page while hasMore is true, swapping
 * the adapter data and the item click listener together.
 */
package com.welsavex.client.social.association.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;
import com.welsavex.server.domain.Association;
import com.welsavex.server.domain.Page;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

import java.util.List;

public class JoinAssociationActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.et_association_no)
    EditText etAssociationNo;
    @BindView(R.id.tv_association_name)
    TextView tvAssociationName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.btn_join_association)
    Button btnJoinAssociation;
    @BindView(R.id.rv_recommend_list)
    RecyclerView rvRecommendList;

    /**
     * Replaced by a blank Association on every edit. Its id is set only by a lookup reply that
     * matches the current text, so a null id means nothing has been found for what is typed.
     */
    private Association joiningAssociation;

    /**
     * Created by the first successful load, which replaced pages then reuse. If that load fails,
     * hasMore stays false, so the replace button only shows a toast.
     */
    private RecommendAssociationAdapter adapter;
    /**
     * Kept so it can be removed before a listener for a new page is added. Otherwise both
     * listeners would fire and index different lists.
     */
    private RecyclerView.OnItemTouchListener itemClickListener;

    /**
     * hasMore comes from the last page the server returned. offset grows by 5 for each page a
     * "replace" loads.
     */
    private boolean hasMore;
    private int offset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_join);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        etAssociationNo.addTextChangedListener(numberWatcher);
        joiningAssociation = new Association();

        // Runs before the first load, so the adjusted layout animation applies when the first
        // items appear.
        setupRecommendAnimation();
        loadRecommendations();
    }

    private void setupRecommendAnimation()
    {
        // Relies on the list's layout animation being an AnimationSet with at least three child
        // animations, since indexes 1 and 2 are read.
        AnimationSet set = (AnimationSet) rvRecommendList.getLayoutAnimation().getAnimation();

        Animation btnAnimation = set.getAnimations().get(1);
        btnAnimation.setFillEnabled(true);
        Animation fitAnimation = set.getAnimations().get(2);
        fitAnimation.setFillEnabled(true);

        set.setFillBefore(false);
    }

    private void loadRecommendations()
    {
        // First page: starts at offset 0 and asks for five associations.
        ServiceFactory.create(AssociationApi.class)
                .listActive(offset, 5)
                .enqueue(new ResponseCallback<Page<Association>>()
                {
                    @Override
                    public void onResult(boolean isSuccess, ServerResponse<Page<Association>> response)
                    {
                        if (isSuccess)
                        {
                            // The click listener below captures this list, so a clicked position
                            // is looked up in the page that was loaded.
                            final List<Association> recommendations = response.getData().getList();
                            hasMore = response.getData().hasNext();
                            adapter = new RecommendAssociationAdapter(recommendations);
                            rvRecommendList.setAdapter(adapter);

                            itemClickListener = new OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                                {
                                    // Opens the detail screen with the clicked association under
                                    // the extra key "association".
                                    Association association = recommendations.get(position);
                                    Intent intent = new Intent(JoinAssociationActivity.this, AssociationDetailActivity.class);
                                    intent.putExtra("association", association);
                                    startActivity(intent);
                                }
                            };
                            rvRecommendList.addOnItemTouchListener(itemClickListener);
                        } else
                            ToastUtils.show(response.getMessage());
                    }
                });
    }

    private TextWatcher numberWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(final Editable s)
        {
            // Clears the shown match before any request, so an old name never stays beside a
            // changed number.
            tvAssociationName.setText("");
            tvSchool.setText("");
            joiningAssociation = new Association();
            final String associationNo = s.toString();
            // For example, "1234" sends nothing, "12345" sends one lookup, and each further
            // character sends another.
            if (s.toString().length() >= 5)
            {
                ServiceFactory.create(AssociationApi.class)
                        .findByAssociationNo(s.toString())
                        .enqueue(new ResponseCallback<Association>()
                        {
                            @Override
                            public void onResult(boolean isSuccess, ServerResponse<Association> response)
                            {
                                // Replies can arrive out of order. For example, after typing 12345
                                // and then 123456, a late reply for 12345 is dropped. This also
                                // keeps it from filling the Association that a later edit has
                                // already replaced.
                                if (!associationNo.equals(etAssociationNo.getText().toString()))
                                    return;
                                if (isSuccess)
                                {
                                    Association association = response.getData();
                                    if (association == null)
                                        ToastUtils.show("未找到对应的社团");
                                    else
                                    {
                                        tvAssociationName.setText(association.getName());
                                        tvSchool.setText(association.getUniversityName());

                                        // Copies the found fields into the Association created by
                                        // this edit, which joinAssociation then sends.
                                        joiningAssociation.setAssociationId(association.getAssociationId());
                                        joiningAssociation.setAssociationNo(association.getAssociationNo());
                                        joiningAssociation.setName(association.getName());
                                        joiningAssociation.setUniversityName(association.getUniversityName());
                                    }
                                } else
                                    ToastUtils.show(response.getMessage());
                            }
                        });
            }
        }
    };

    @OnClick({R.id.tv_replace, R.id.btn_join_association})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_replace:
                loadMoreRecommendations();
                break;
            case R.id.btn_join_association:
                joinAssociation();
                break;
        }
    }

    private void joinAssociation()
    {
        // Joins only the association that the typed number has found.
        if (TextUtils.isEmpty(etAssociationNo.getText().toString()))
            ToastUtils.show("请输入社团号");
        else if (joiningAssociation.getAssociationId() == null)
            ToastUtils.show("未找到对应的社团");
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = View.inflate(this, R.layout.association_create_finish_dialog, null);
            TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);
            TextView tv_association_id = (TextView) inflate.findViewById(R.id.tv_association_id);
            ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
            tv_message.setText("申请加入，等待审核");
            tv_association_id.setVisibility(View.GONE);
            builder.setView(inflate);
            final AlertDialog dialog = builder.create();
            // Not cancelable, so the waiting dialog stays up until the join reply closes it.
            dialog.setCancelable(false);
            dialog.show();

            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // On a 1080 by 1920 screen this gives a dialog 672 high and 702 wide.
            p.height = (int) (d.getHeight() * 0.35);   //高度设置为屏幕的0.35
            p.width = (int) (d.getWidth() * 0.65);    //宽度设置为屏幕的0.65
            // The attributes are applied after show(), to the window of the dialog already on
            // screen.
            dialog.getWindow().setAttributes(p);

            ServiceFactory.create(AssociationApi.class)
                    .join(joiningAssociation)
                    .enqueue(new ResponseCallback<Void>()
                    {
                        @Override
                        public void onResult(boolean isSuccess, ServerResponse<Void> response)
                        {
                            if (isSuccess)
                            {
                                // After a successful join, the dialog stays up for 2000 ms before
                                // it closes and the screen finishes. On failure the dialog closes
                                // at once and the server's message is shown.
                                DensityUtils.getHandler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        dialog.dismiss();
                                        JoinAssociationActivity.this.finish();
                                    }
                                }, 2000);
                            } else
                            {
                                dialog.dismiss();
                                ToastUtils.show(response.getMessage());
                            }
                        }
                    });
        }
    }

    private void loadMoreRecommendations()
    {
        // hasMore is false before any page arrives and after a failed first load, as well as on
        // the last page.
        if (!hasMore)
            ToastUtils.show("没有更多活跃社团");
        else
        {
            // Asks for the next page; offset moves on (0 to 5 to 10) only once that page arrives.
            ServiceFactory.create(AssociationApi.class)
                    .listActive(offset + 5, 5)
                    .enqueue(new ResponseCallback<Page<Association>>()
                    {
                        @Override
                        public void onResult(boolean isSuccess, ServerResponse<Page<Association>> response)
                        {
                            if (isSuccess)
                            {
                                // offset advances only on success, so a failed request asks for
                                // the same page on the next tap.
                                offset += 5;
                                hasMore = response.getData().hasNext();
                                final List<Association> recommendations = response.getData().getList();
                                // Reuses the adapter made by the first load and replaces its items
                                // with the new page.
                                adapter.setNewData(recommendations);

                                // The old listener is removed first, so that only one listener
                                // maps positions, and it maps them into this page's list.
                                rvRecommendList.removeOnItemTouchListener(itemClickListener);
                                itemClickListener = new OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
                                    {
                                        Association association = recommendations.get(position);
                                        Intent intent = new Intent(JoinAssociationActivity.this, AssociationDetailActivity.class);
                                        intent.putExtra("association", association);
                                        startActivity(intent);
                                    }
                                };
                                rvRecommendList.addOnItemTouchListener(itemClickListener);
                            } else
                                ToastUtils.show(response.getMessage());
                        }
                    });
        }
    }
}
