/*
 * Presents a share sheet whose background is a blurred, darkened copy of the activity content
 * behind it, and sends a title and link to a chosen ShareSDK platform or to the clipboard.
 * newInstance stores the title and link in the arguments, which onCreate reads back. After the
 * first pre-draw the fragment captures the content view's drawing cache and registers itself as a
 * draw listener, so each later redraw of that content repaints the background until onDestroyView
 * removes the listener. Button taps go through onClick to shareTo, which checks for the needed
 * client app and reports results through actionListener.
 */
package com.welsavex.client.common.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welsavex.R;
import com.welsavex.util.BlurUtils;
import com.welsavex.util.ToastUtils;
import com.welsavex.client.common.dialog.BaseDialogFragment;
import com.welsavex.client.common.dialog.ShareDialog;

import java.util.HashMap;

/**
 * 分享到
 */

public class ShareDialogFragment extends BaseDialogFragment implements ViewTreeObserver.OnDrawListener {

    private View contentView;

    private String shareTitle;
    private String shareUrl;

    /**
     * Shared by all instances. It is an anonymous subclass that overrides nothing, so it gives the
     * toast messages of ShareResultListener.
     */
    private static final PlatformActionListener defaultListener = new ShareResultListener() {
    };

    /**
     * Not kept in the arguments, so a fragment recreated by the system goes back to the default
     * listener even if setActionListener was called.
     */
    private PlatformActionListener actionListener = defaultListener;

    /**
     * 创建分享dialog
     *
     * @param shareTitle 标题/正文
     * @param shareUrl   分享的地址
     */
    public static ShareDialogFragment newInstance(String shareTitle, String shareUrl) {
        Bundle args = new Bundle();
        args.putString("shareTitle", shareTitle);
        args.putString("shareUrl", shareUrl);

        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Must be set before a share button is tapped, because shareTo attaches the current listener
     * to the platform at share time.
     */
    public void setActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; the title and link
        // then stay null.
        Bundle args = getArguments();
        if (args != null) {
            shareTitle = args.getString("shareTitle");
            shareUrl = args.getString("shareUrl");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Waits for the first pre-draw, when the dialog view has its size, because onDraw sizes
        // the background bitmap from it.
        getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // make sure only the first view draw (not permanently - only once)
                getView().getViewTreeObserver().removeOnPreDrawListener(this);

                // The activity's content view is the area under the dialog whose pixels become the
                // background.
                contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                contentView.setDrawingCacheEnabled(true);
                // Destroying before building forces a fresh cache of the current content.
                contentView.destroyDrawingCache();
                contentView.buildDrawingCache();
                // Paints the background once now, so the first frame already shows it, then
                // repaints on each draw of the content.
                onDraw();
                contentView.getViewTreeObserver().addOnDrawListener(ShareDialogFragment.this);

                // Returning true lets this frame draw.
                return true;
            }
        });

    }

    @Override
    public void onDraw() {
        // With the drawing cache enabled, getDrawingCache rebuilds the cache when it is out of
        // date.
        Bitmap bm = contentView.getDrawingCache();

        final View view = getView();
        Bitmap blurTemplate;
        // The first call installs a new bitmap as the view's background; later calls find that
        // BitmapDrawable and draw into the same bitmap, so one bitmap is reused.
        if (view.getBackground() instanceof BitmapDrawable) {
            blurTemplate = ((BitmapDrawable) view.getBackground()).getBitmap();
        } else {
            // Dividing by 1f, and scaling by 1 below, keep the bitmap at the view's full pixel
            // size.
            blurTemplate = Bitmap.createBitmap((int) (view.getWidth() / 1f), (int) (view.getHeight() / 1f), Bitmap.Config.ARGB_8888);
            view.setBackground(new BitmapDrawable(getResources(), blurTemplate));
        }

        Canvas canvas = new Canvas(blurTemplate);
        canvas.scale(1 / 1f, 1 / 1f);
        // Offsets the capture so its bottom edge lines up with the bottom of the dialog view. With
        // 1920 pixels of content and a 600 pixel view it is drawn at -1320, so content rows 1320
        // to 1920 fill the background.
        canvas.drawBitmap(bm, 0f, (float) -bm.getHeight() + view.getHeight(), null);

        // The copied pixels go through BlurUtils.blur, then black at alpha 200 of 255 is painted
        // over the whole bitmap to darken it.
        BlurUtils.blur(blurTemplate, 30, true);
        canvas.drawColor(Color.argb(200, 0, 0, 0));

        // The drawable's bitmap changed underneath it, so the drawable is invalidated to be drawn
        // again.
        view.getBackground().invalidateSelf();
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops the content view from calling onDraw after this fragment's view is
        // gone, when getView would return null.
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnDrawListener(this);
        }
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog window is a ShareDialog built with this fragment's theme.
        return new ShareDialog(getActivity(), getTheme());
    }

    @OnClick({R.id.btn_share_wechat, R.id.btn_share_wechat_moments, R.id.btn_share_qq,
            R.id.btn_share_qzone, R.id.btn_share_link, R.id.btn_cancel})
    public void onClick(View view) {
        // Cancel only dismisses. The link button uses the platform name clipboard, which shareTo
        // and ShareResultListener treat specially.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_share_wechat:
                shareTo(Wechat.NAME);
                break;
            case R.id.btn_share_wechat_moments:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.btn_share_qq:
                shareTo(QQ.NAME);
                break;
            case R.id.btn_share_qzone:
                shareTo(QZone.NAME);
                break;
            case R.id.btn_share_link:
                shareTo("clipboard");
                break;
        }
    }

    private void shareTo(String platformName) {
        // ShareSDK.getPlatform 不会判断客户端可用性
        Platform platform = ShareSDK.getPlatform(platformName);
        // An unknown platform name yields null, and the sheet just closes without a message.
        if (platform == null) {
            // 不存在的平台
            dismiss();
            return;
        }

        // 复制链接无需客户端
        if ((QZone.NAME.equals(platformName)) && !platform.isClientValid()) {
            // A missing client shows a toast and leaves the sheet open. Only QZone, Wechat and
            // WechatMoments are checked here, so QQ and the clipboard go straight to sharing.
            ToastUtils.show(R.string.ssdk_qq_client_inavailable);
        } else if ((Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) && !platform.isClientValid()) {
            ToastUtils.show(R.string.ssdk_wechat_client_inavailable);
        } else {
            // Every platform gets the same webpage share: the title serves as both title and body
            // text, the link as both title link and target URL, with a fixed logo image.
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setImageUrl("http://file.campusapp.example/logo_v2.png");
            shareParams.setTitle(shareTitle);
            shareParams.setText(shareTitle);
            shareParams.setTitleUrl(shareUrl);
            shareParams.setUrl(shareUrl);
            // The listener is set on the platform object at each share, so whichever listener is
            // current at tap time receives the result.
            platform.setPlatformActionListener(actionListener);
            platform.share(shareParams);

            if (!"clipboard".equals(platformName)) {
                ToastUtils.show("正在打开分享页面");
            }

            // The sheet closes right after the hand-off; results arrive later through the
            // listener.
            dismiss();
        }
    }

    /**
     * Default result handling shown as toasts; subclasses may override any callback. The clipboard
     * platform is reported as copied rather than shared.
     */
    public static abstract class ShareResultListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            if ("clipboard".equals(platform.getName())) {
                ToastUtils.show("复制成功");
            } else {
                ToastUtils.show("分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Errors are matched by simple class name, so an exception class with one of these
            // names counts whatever its package.
            String exName = throwable.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(exName)
                    || "WechatTimelineNotSupportedException".equals(exName)
                    || "WechatFavoriteNotSupportedException".equals(exName)
                    ) {
                ToastUtils.show(R.string.ssdk_wechat_client_inavailable);
            } else if ("QQClientNotExistException".equals(exName)) {
                ToastUtils.show(R.string.ssdk_qq_client_inavailable);
            } else {
                ToastUtils.show("分享失败");
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show("分享已取消");
        }
    }
}
