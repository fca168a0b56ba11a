/*
 * Shows one activity-site post: author avatar, name and relative date, a tappable activity tag
 * before the post text, its images, a row of like avatars and the first comments. The post either
 * arrives serialized under the "act_site" extra or, when that is absent, is fetched by the
 * "act_live_id" extra. Both paths then call setupCommentList, setupCommentListeners and
 * loadComments in that order, because the listeners and the loader use the adapter that
 * setupCommentList creates. Likes, shares and comment changes go to the server through Retrofit
 * callbacks that update the shared activitySite and the views in place. New comments arrive as
 * CommentEvents on the main thread between the EventBus register in onCreate and the unregister in
 * onDestroy.
 */
package com.welsavex.client.social.association.actlive;

import retrofit2.Call;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.welsavex.R;
import com.welsavex.event.CommentEvent;
import com.welsavex.util.DensityUtils;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.util.UserSession;
import com.welsavex.client.act.CommentAdapter;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.comment.CommentDialogFragment;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.image.ImageShowActivity;
import com.welsavex.client.common.layoutmanager.FullyLinearLayoutManager;
import com.welsavex.client.common.share.ShareDialogFragment;
import com.welsavex.client.find.discovery.UserReportActivity;
import com.welsavex.client.social.association.comment.ActLiveCommentDetailActivity;
import com.welsavex.client.social.association.comment.ActLiveCommentListActivity;
import com.welsavex.client.user.UserCenterActivity;
import com.welsavex.glide.AvatarModel;
import com.welsavex.glide.ImageLoader;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.ActivitySiteApi;
import com.welsavex.server.api.CommentApi;
import com.welsavex.server.api.ThumbsupApi;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivitySite;
import com.welsavex.server.domain.Comment;
import com.welsavex.server.domain.CommentType;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.Page;
import com.welsavex.server.domain.ReportNew;
import com.welsavex.server.domain.ThumbSupCustomer;
import com.welsavex.server.domain.Thumbsup;
import com.welsavex.server.domain.ThumbsupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActLiveDetailActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rv_comment_list)
  RecyclerView rvCommentList;
  @BindView(R.id.ll_comment_block)
  LinearLayout llCommentBlock;
  @BindView(R.id.tv_comment_title)
  TextView tvCommentTitle;
  @BindView(R.id.ll_comment_title_block)
  LinearLayout llCommentTitleBlock;
  @BindView(R.id.ll_images)
  LinearLayout llImages;
  @BindView(R.id.iv_user_avatar)
  ImageView ivUserAvatar;
  @BindView(R.id.user_name)
  TextView userName;
  @BindView(R.id.text_date)
  TextView textDate;
  @BindView(R.id.tv_act_live_content)
  TextView tvActLiveContent;
  @BindView(R.id.ll_thumbsup_list)
  LinearLayout llThumbsupList;
  @BindView(R.id.tv_thumbsup_count)
  TextView tvThumbsupCount;
  @BindView(R.id.tv_thumbsup)
  TextView tvThumbsup;
  @BindView(R.id.tv_thumbsup_info)
  TextView tvThumbsupInfo;
  /**
   * Returned by ButterKnife.bind in onCreate and released in onDestroy, which sets it to null so
   * the bindings are cleared once.
   */
  private Unbinder unbinder;
  CommentApi commentService = ServiceFactory.create(CommentApi.class);
  private CommentAdapter commentAdapter;
  /**
   * Null until it is read from the intent or loadActivity fills it. The click, share, menu and
   * comment handlers all read it, and the report menu item checks it for null first.
   */
  private ActivitySite activitySite;
  private CommentDialogFragment commentDialog;
  private ActivitySiteApi shareService = ServiceFactory.create(ActivitySiteApi.class);
  ActivitySiteApi activitySiteService = ServiceFactory.create(ActivitySiteApi.class);
  private String actLiveId;
  /**
   * Attached to the footer of the comment list. It opens the full comment list and passes the
   * whole post rather than just its id.
   */
  private View.OnClickListener commentMoreClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(ActLiveDetailActivity.this, ActLiveCommentListActivity.class);
      intent.putExtra("act_site", activitySite);
      startActivity(intent);
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_act_live_detail);
    unbinder = ButterKnife.bind(this);
    // Registered before any data loads so CommentEvents posted while this screen is alive reach
    // commentUpdate. onDestroy must unregister to balance this.
    EventBus.getDefault().register(this);

    setSupportActionBar(toolbar);

    activitySite = (ActivitySite) getIntent().getSerializableExtra("act_site");
    actLiveId = getIntent().getStringExtra("act_live_id");
    // A post passed in the intent is shown at once. Otherwise loadActivity has to fetch it first,
    // and if actLiveId is empty nothing loads.
    if (activitySite != null) {
      setupCommentList();
      setupCommentListeners();
      loadComments();
    }else{
      loadActivity();
    }
  }

  private void loadActivity() {
    if(!TextUtils.isEmpty(actLiveId)){
      activitySiteService.getActivitySite(actLiveId).enqueue(new ResponseCallback<ActivitySite>() {
        @Override
        public void onResult(boolean success, ServerResponse<ActivitySite> response) {
          if(success){
            // This local shadows the field. The next lines assign the field explicitly so the
            // later setup calls and handlers see the fetched post.
            ActivitySite activitySite = response.getData();
            // A successful response with no data leaves the screen unbound and shows no message.
            if(activitySite != null){
              ActLiveDetailActivity.this.activitySite = activitySite;
              setupCommentList();
              setupCommentListeners();
              loadComments();
            }
          }else{
            ToastUtils.show(response.getMessage());
          }
        }

        @Override
        public void onFailure(Call<ServerResponse<ActivitySite>> call, Throwable t) {
          super.onFailure(call, t);
          ToastUtils.show("数据请求失败");
        }
      });
    }
  }

  /**
   * Creates the adapter only if it does not exist yet, then attaches a footer whose text and click
   * open the full comment list. Ends by binding the post header through bindActivity.
   */
  private void setupCommentList() {
    if (commentAdapter == null) {
      commentAdapter = new CommentAdapter();
    }
    rvCommentList.setLayoutManager(new FullyLinearLayoutManager(this));
    rvCommentList.setAdapter(commentAdapter);
    View footView = LayoutInflater.from(this).inflate(R.layout.act_home_load_more_end_footer, null, false);
    footView.setOnClickListener(commentMoreClickListener);
    ((TextView) footView.findViewById(R.id.tv_info)).setText("查看更多评论");
    commentAdapter.addFooterView(footView);

    // Passes the field, which both entry paths set before this point.
    bindActivity(activitySite);
  }

  /**
   * Null-safe entry point. It fills the header fields and schedules the image row for the given
   * post.
   */
  private void bindActivity(ActivitySite activitySite) {
    if (activitySite != null) {
      bindActivityInfo(activitySite);
      scheduleImageLoad(activitySite);
    }
  }

  @OnClick({R.id.tv_act_live_comment, R.id.tv_act_live_share, R.id.tv_thumbsup})
  public void click(View view){
    switch (view.getId()){
      case R.id.tv_act_live_comment:
        if (UserSession.checkLogin(this)) {
          // Built once and reused on later taps. Its target is the post id and the post author's
          // customer id, and it has no parent comment.
          if (commentDialog == null) {
            commentDialog = CommentDialogFragment.newInstance(CommentType.activitySite, activitySite.getId(), activitySite.getCustomer().getCustomerId(), null);

          }
          commentDialog.show(getSupportFragmentManager(), "commentDialog");
        }
        break;
      case R.id.tv_act_live_share:
        shareActivity(activitySite);
        break;
      case R.id.tv_thumbsup:
        // Sends a like with type ACTIVITYSITE and the post id as target. The views change only
        // when the server reports success.
        final Thumbsup thumbsup = new Thumbsup();
        thumbsup.setType(ThumbsupType.ACTIVITYSITE);
        thumbsup.setTargetId(activitySite.getId());
        ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
          @Override
          public void onResult(boolean success, ServerResponse<Void> response) {
            if (success) {
              // Builds the liker from the session user so the new avatar can be appended without
              // reloading the post.
              ThumbSupCustomer thumbSupCustomer = new ThumbSupCustomer();
              thumbSupCustomer.setCustomerId(UserSession.getUserId());
              thumbSupCustomer.setUserName(UserSession.getUser().getUserName());
              thumbSupCustomer.setAvatar(UserSession.getUser().getAvatar());
              thumbSupCustomer.setNickName(UserSession.getUser().getNickName());
              thumbsup.setCustomerId(UserSession.getUserId());
              thumbsup.setCustomer(thumbSupCustomer);

              addThumbsupAvatar(thumbsup);

              // Updates the count locally, for example 5 becomes 6, then disables the button so
              // this screen sends no second like.
              activitySite.setThumbsupCount(activitySite.getThumbsupCount()+1);
              tvThumbsupCount.setText(String.valueOf(activitySite.getThumbsupCount()));
              tvThumbsup.setEnabled(false);
            } else {
              ToastUtils.show(response.getMessage());
            }
          }

          @Override
          public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
            super.onFailure(call, t);
          }
        });
        break;
    }
  }

  /**
   * Opens the share dialog with the post text and a link built from the server base URL, the scene
   * page and the post id.
   */
  private void shareActivity(final ActivitySite activitySite) {
    String baseUrl = ServiceFactory.getBaseUrl();
    String linkUrl = baseUrl + "activity-scene.html?activitySiteId=" + activitySite.getId();
    final ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(activitySite.getContent(), linkUrl);
    shareDialogFragment.setActionListener(new ShareDialogFragment.ShareResultListener() {
      @Override
      public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        super.onComplete(platform, action, res);
        // Tells the server about a completed share. The result is ignored and errors are not
        // shown.
        shareService.addShareCount(activitySite.getId()).enqueue(new ResponseCallback<Void>() {
          @Override
          public void onResult(boolean success, ServerResponse<Void> response) {

          }

          // the share counter is updated silently
          @Override
          public boolean shouldShowError() {
            return false;
          }
        });
        // Raises the local count as soon as the share completes, without waiting for the server: a
        // null count becomes 1 and 4 becomes 5.
        activitySite.setShareCount(activitySite.getShareCount() != null ? 1 + activitySite.getShareCount() : 1);
      }
    });
    shareDialogFragment.show(getSupportFragmentManager(), "share");
  }

  /**
   * Fills the author, date, tagged text and like-button state only when both the customer and the
   * activity info are present. The like list below is bound in every case.
   */
  private void bindActivityInfo(ActivitySite activitySite) {
    CustomerBase customerBase = activitySite.getCustomer();
    final ActInfo actInfo = activitySite.getActInfo();
    if (customerBase!=null && actInfo != null) {
      ImageLoader.with(this)
              .load(new AvatarModel(customerBase.getAvatar()))
              .placeholder(R.drawable.default_avatar)
              .bitmapTransform(ImageLoader.defaultOptions())
              .into(ivUserAvatar);
      userName.setText(customerBase.getNickName());
      textDate.setText(DateUtils.getRelativeTimeSpanString(activitySite.getCreateTime().getTime()));
      String actName = actInfo.getName();

      // Builds "#name#" and spans it before the post text is appended. For the name "Run" the span
      // covers indices 0 to 5. EXCLUSIVE_EXCLUSIVE keeps the appended content outside the span, so
      // only the tag is colored and clickable.
      SpannableStringBuilder content = new SpannableStringBuilder();
      content.append("#");
      content.append(actName);
      content.append("#");
      // Tapping the tag opens the activity's detail screen with the ActInfo object. The draw state
      // removes the underline and applies the same color as the span below.
      content.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          Intent intent = new Intent(ActLiveDetailActivity.this, ActDetailActivity.class);
          intent.putExtra("actInfo", actInfo);
          startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
          ds.setColor(Color.parseColor("#F1453D"));
        }
      }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      content.setSpan(new ForegroundColorSpan(Color.parseColor("#F1453D")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      content.append(activitySite.getContent());
      tvActLiveContent.setText(content);
      // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
      tvActLiveContent.setMovementMethod(LinkMovementMethod.getInstance());

      // The like button stays enabled only while the server says the current user has not liked
      // the post.
      tvThumbsup.setEnabled(!activitySite.isThumbsup());
    }

    bindThumbsupList(activitySite);
  }

  /**
   * With at least one like, it hides the empty hint, clears the avatar row and rebuilds it, then
   * shows the server count. With a null or empty list it only shows the hint and leaves the count
   * view untouched.
   */
  private void bindThumbsupList(ActivitySite activitySite) {
    if (activitySite.getThumbsups() != null && activitySite.getThumbsups().size() > 0) {
      tvThumbsupInfo.setVisibility(View.GONE);
      llThumbsupList.removeAllViews();

      for (Thumbsup thumbsup : activitySite.getThumbsups()) {
        addThumbsupAvatar(thumbsup);
      }
      tvThumbsupCount.setVisibility(View.VISIBLE);
      tvThumbsupCount.setText(String.valueOf(activitySite.getThumbsupCount()));
    } else {
      tvThumbsupInfo.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Appends one 24dp square avatar with a 6dp right margin at the end of the like row. It is used
   * both for the initial list and for a like just added.
   */
  private void addThumbsupAvatar(Thumbsup thumbsup) {
    ImageView imageView = new ImageView(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(24.0F), DensityUtils.dp2px(24.0F));
    layoutParams.rightMargin = DensityUtils.dp2px(6.0F);
    ImageLoader.with(this)
            .load(new AvatarModel(thumbsup.getCustomer().getAvatar()))
            .bitmapTransform(ImageLoader.defaultOptions())
            .into(imageView);
    llThumbsupList.addView(imageView, layoutParams);
  }

  /**
   * Runs only when the image row is still empty and the post has images, so a second bind does not
   * queue another fill. post defers the work to the view's message queue, after the current layout
   * pass.
   */
  private void scheduleImageLoad(final ActivitySite activitySite) {
    if (llImages.getChildCount() == 0) {
      if (activitySite.getImages() != null && !activitySite.getImages().isEmpty()) {
        llImages.post(new Runnable() {
          @Override
          public void run() {
            showImages(llImages, activitySite.getImages());
          }
        });
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.act_live_detail, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if(item.getItemId() == R.id.menu_report_act_live && activitySite != null){
      Intent intent = new Intent(this, UserReportActivity.class);
      intent.putExtra("target_id", activitySite.getId());
      intent.putExtra("report_Type", ReportNew.ReportObjType.ACTIVITYSITE);
      startActivity(intent);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }


  /**
   * Rebuilds the image row with one full-width, bounds-adjusting image per path, separated by the
   * small spacing dimension as top margin.
   */
  private void showImages(LinearLayout llImages, List<String> images) {
    float verticalSpace = getResources().getDimension(R.dimen.spacing_small);
    llImages.removeAllViews();

    int size = images.size();
    for (int i = 0; i < size; i++) {
      String imagePath = images.get(i);
      ImageView imageView = new ImageView(this);
      imageView.setAdjustViewBounds(true);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = (int) verticalSpace;
      llImages.addView(imageView, layoutParams);

      Glide.with(this)
              .load(new AvatarModel(imagePath, true, true))
              .placeholder(R.drawable.placeholder)
              .into(imageView);
      // The activity is the listener. The tag stores the index that onClick sends to the image
      // viewer, for example 2 for the third image.
      imageView.setOnClickListener(this);
      imageView.setTag(R.id.tag_index, i);
    }
  }

  /**
   * Must run after setupCommentList, because it registers on the adapter that method creates.
   * Child taps are dispatched by view id.
   */
  private void setupCommentListeners() {
    rvCommentList.addOnItemTouchListener(new OnItemChildClickListener() {
      @Override
      public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The listener reports the data index, which excludes header rows.
        final Comment comment = (Comment) adapter.getData().get(position);
        switch (view.getId()) {
          case R.id.iv_comment_user_avatar:
          case R.id.tv_comment_user_name:
            Intent intent = new Intent(ActLiveDetailActivity.this, UserCenterActivity.class);
            intent.putExtra("userId", comment.getCustomer().getCustomerId());
            startActivity(intent);
            break;

          case R.id.iv_reply_comment:
          case R.id.tv_comment_content:
            if (UserSession.checkLogin(ActLiveDetailActivity.this)) {
              // A reply to a top-level comment targets that comment's id, passes the post author
              // as owner, and passes the comment as the parent.
              CommentDialogFragment.newInstance(CommentType.activitySite, comment.getId(), activitySite.getCustomer().getCustomerId(), comment).show(getSupportFragmentManager(), "reply_commentDialog");
            }
            break;
          case R.id.tv_comment_praise_num:
            // A comment like also uses ThumbsupType.ACTIVITYSITE, but with the comment id as
            // target.
            final Thumbsup thumbsup = new Thumbsup();
            thumbsup.setType(ThumbsupType.ACTIVITYSITE);
            thumbsup.setTargetId(comment.getId());
            ServiceFactory.create(ThumbsupApi.class).addThumbsup(thumbsup).enqueue(new ResponseCallback<Void>() {
              @Override
              public void onResult(boolean success, ServerResponse<Void> response) {
                if (success) {
                  comment.setThumbsupCount(comment.getThumbsupCount() + 1);
                  comment.setThumbsup(true);

                  // refresh only the changed row while it is still at the same position
                  List<Comment> comments = commentAdapter.getData();
                  // The data list can be replaced while the request is in flight, because
                  // loadComments calls setNewData. The row is refreshed alone only if the same
                  // object still sits at that index. The adapter position adds the header count:
                  // index 2 with one header becomes 3. Otherwise the whole list is refreshed.
                  if (position < comments.size() && comments.get(position) == comment) {
                    commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
                  } else {
                    commentAdapter.notifyDataSetChanged();
                  }
                } else {
                  ToastUtils.show(response.getMessage());
                }
              }

              @Override
              public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                super.onFailure(call, t);
              }
            });
            break;
        }
      }
    });

    // Handles taps inside the replies nested under a comment. The adapter passes both the parent
    // comment and the tapped reply.
    commentAdapter.setReplyClickListener(new CommentAdapter.ReplyClickListener() {
      @Override
      public void onReplyClick(View view, Comment comment, Comment replyComment) {
        switch (view.getId()) {
          case R.id.iv_reply_user_avatar:
          case R.id.tv_reply_user_name:
            Intent intent = new Intent(ActLiveDetailActivity.this, UserCenterActivity.class);
            intent.putExtra("userId", replyComment.getCustomer().getCustomerId());
            startActivity(intent);
            break;
          case R.id.iv_reply_comment_re:
          case R.id.tv_reply_content:
            if (UserSession.checkLogin(ActLiveDetailActivity.this)) {
              // Replying to a reply targets the reply's id but still passes the top-level comment
              // as the parent.
              CommentDialogFragment.newInstance(CommentType.activitySite, replyComment.getId(), activitySite.getCustomer().getCustomerId(), comment).show(getSupportFragmentManager(), "reply_re_commentDialog");
            }
            break;
          // Opens the comment's thread screen with the tapped reply and the post.
          case R.id.has_more_reply:
            Intent intent1 = new Intent(ActLiveDetailActivity.this, ActLiveCommentDetailActivity.class);
            intent1.putExtra("comment", replyComment);
            intent1.putExtra("act_site", activitySite);
            startActivity(intent1);
            break;
        }
      }
    });
  }

  private void loadComments() {
    // Requests top-level comments (ReplyType.COMMENT) for this post with the fixed arguments 0 and
    // 6. On failure the comment block is left as it was.
    commentService.getCommentList(CommentType.activitySite, Comment.ReplyType.COMMENT, activitySite.getId(), 0, 6).enqueue(new ResponseCallback<Page<Comment>>() {
      @Override
      public void onResult(boolean success, ServerResponse<Page<Comment>> response) {
        if (success) {
          // A total of 0 hides the whole comment block. Otherwise the title shows the server
          // total, which can exceed the number of rows loaded.
          if (response.getData().getTotal() > 0) {
            llCommentBlock.setVisibility(View.VISIBLE);
            tvCommentTitle.setText(getString(R.string.comment_str, response.getData().getTotal()));
            // Clears the old rows before the new content is set and the list is redrawn.
            commentAdapter.getData().clear();
            commentAdapter.setNewData(response.getData().getContent());
            commentAdapter.notifyDataSetChanged();
          }else{
            llCommentBlock.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * A new top-level comment reloads the list from the server. A reply is attached in memory to
   * every loaded comment whose id equals its parentId. Events with other reply types or a null
   * comment change nothing.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void commentUpdate(CommentEvent event) {
    Comment comment = event.getComment();
    if (comment != null) {
      if (comment.getReplyType() == Comment.ReplyType.COMMENT) {
        loadComments();
      } else if (comment.getReplyType() == Comment.ReplyType.REPLY) {
        for (Comment comment1 : commentAdapter.getData()) {
          if (comment1.getId().equals(comment.getParentId())) {
            if (comment1.getReplies() == null) {
              comment1.setReplies(new ArrayList<Comment>());
            }
            // The reply is added while the parent holds at most 3 replies, so a parent with 3
            // grows to 4. A parent that already has 4 or more only gets the more-replies flag, and
            // the reply is not added.
            if (comment1.getReplies().size() <= 3) {
              comment1.getReplies().add(comment);
            } else {
              comment1.setHasMoreReply(true);
            }
          }
        }
        commentAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Reacts only to children of the image row. It reads the index tag set in showImages and opens
   * the viewer on that index with all image paths, but only if the post still has images.
   */
  @Override
  public void onClick(View v) {
    if (v.getParent() == llImages) {
      int index = (int) v.getTag(R.id.tag_index);
      Intent intent = new Intent(this, ImageShowActivity.class);
      intent.putExtra("index", index);
      List<String> images = activitySite.getImages();
      if (images != null && images.size() > 0) {
        intent.putExtra("images", images.toArray(new String[images.size()]));
        startActivity(intent);
      }
    }
  }
}
