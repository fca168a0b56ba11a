/*
 * Binds JoinAssociationActivity's views for ButterKnife. The constructor looks up seven views in
 * source, assigns them to the target's fields, and routes clicks on the replace text and the join
 * button to the target's onClick through debouncing listeners. unbind clears all seven fields and
 * both listeners. A second call throws, because target is then null.
 */
package com.welsavex.client.social.association.create;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class JoinAssociationActivity_ViewBinding<T extends JoinAssociationActivity> implements Unbinder
{
    protected T target;

    /**
     * Only the two clickable views are kept, because only they have listeners that unbind must
     * remove.
     */
    private View replaceView;
    private View joinAssociationView;

    public JoinAssociationActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Looks the view up once, then checks its type with castView, so the same view fills the
        // field and receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_replace, "field 'tvReplace' and method 'onClick'");
        target.tvReplace = Utils.castView(view, R.id.tv_replace, "field 'tvReplace'", TextView.class);
        replaceView = view;
        // The debouncing listener filters rapid repeated clicks before calling onClick, which
        // picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.etAssociationNo = Utils.findRequiredViewAsType(source, R.id.et_association_no, "field 'etAssociationNo'", EditText.class);
        target.tvAssociationName = Utils.findRequiredViewAsType(source, R.id.tv_association_name, "field 'tvAssociationName'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_join_association, "field 'btnJoinAssociation' and method 'onClick'");
        target.btnJoinAssociation = Utils.castView(view, R.id.btn_join_association, "field 'btnJoinAssociation'", Button.class);
        joinAssociationView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        target.rvRecommendList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_list, "field 'rvRecommendList'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Guards against a second unbind, since the fields and listeners are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.tvReplace = null;
        target.etAssociationNo = null;
        target.tvAssociationName = null;
        target.tvSchool = null;
        target.btnJoinAssociation = null;
        target.rvRecommendList = null;

        // Removing the listeners stops clicks from calling a target that has been cleared.
        replaceView.setOnClickListener(null);
        replaceView = null;
        joinAssociationView.setOnClickListener(null);
        joinAssociationView = null;

        this.target = null;
    }
}
