/*
 * Tests that drive real screens under Robolectric with native graphics and check pictures by
 * colour and QR codes by their decoded text. An image view is rendered into a bitmap by drawn, and
 * shown samples its centre pixel. colourOf reads the same picture's bytes from the test server and
 * reduces them to the precision Glide may use, and near compares the two within a tolerance. pick
 * and crop answer the album picker and crop screen through ShadowActivity, so each must run after
 * the screen has started them. Each test logs in, builds activities, and polls with
 * TestServer.await until asynchronous loading has finished.
 */
package com.welsavex.client;

import static apiserver.Store.arr;
import static apiserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import apiserver.ApiServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.act.ActPublishActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welsavex.client.activity.ActivityManageActivity;
import com.welsavex.client.activity.MyOrderActivity;
import com.welsavex.client.activity.ScanQrcodeActivity;
import com.welsavex.client.find.discovery.CoverSignUpActivity;
import com.welsavex.client.social.association.create.CreateAssociationActivity;
import com.welsavex.client.social.association.detail.AssociationDetailActivity;
import com.welsavex.client.user.UserInfoActivity;
import com.welsavex.server.domain.University;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.PhotoHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.welsavex.R;
import com.welsavex.TestServer;
import com.welsavex.client.act.manage.AdmissionSignActivity;
import com.welsavex.client.act.manage.MyTicketActivity;
import com.welsavex.client.common.scanqr.ScanQRCodeActivity;
import com.welsavex.client.main.MainActivity;
import com.welsavex.server.domain.ActInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Pictures that Glide loads from the stand-in's OSS, told apart by the solid colour of each seed
 * image, and the QR codes that the app shows and scans. Native graphics draw and decode them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesAndQrTest {

    /**
     * Seed colours are chosen so that each picture a test looks for can be told apart by its
     * centre pixel.
     */
    private static final int AVATAR = Color.rgb(200, 40, 160);
    private static final int LOGO = Color.rgb(40, 160, 80);
    /**
     * One colour per cover thumbnail: index i goes with the i-th entry of the thumbnail id array
     * in coverSignUpSubmitsTwoAlbumPictures.
     */
    private static final int[] COVERS = {Color.rgb(200, 40, 40), Color.rgb(40, 80, 200)};
    private ApiServer server;
    /**
     * Counter for picked pictures; JUnit makes a new instance for each test, so it restarts at
     * zero for every test.
     */
    private int pictures;

    @Before
    public void setUp() {
        // Server handle used to read stored records and uploaded bytes.
        server = TestServer.get();
    }

    /** The view as drawn on screen. */
    private static Bitmap drawn(View view) {
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero width or height,
        // which a view that has not been laid out yet reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour in the middle of the image view, as drawn. */
    private static int shown(ImageView view) {
        Bitmap bitmap = drawn(view);
        // For a 1x1 bitmap the centre is (0, 0), so an unlaid view still yields a pixel instead of
        // failing.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of the stand-in's picture at url, one solid colour; Glide may draw it in RGB 565. */
    private int colourOf(String url) {
        // Removes the OSS base URL and the separator after it to get the upload key; with a base
        // of 20 characters, the key starts at index 21.
        byte[] png = server.getUpload(url.substring(server.getOssUrl().length() + 1));
        // The seed pictures are one solid colour, so pixel (0, 0) stands for the whole image.
        int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        // Keeps the top 5 bits of red and blue and the top 6 bits of green, as RGB 565 does; for
        // example, a red of 203 becomes 200, and a green of 41 becomes 40.
        return Color.rgb(Color.red(colour) & 0xf8, Color.green(colour) & 0xfc, Color.blue(colour) & 0xf8);
    }

    private static boolean near(int a, int b) {
        // Allows up to 8 per channel on red, green and blue, and ignores alpha, to absorb rounding
        // from scaling and filtering.
        return Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
    }

    /** The text of the QR code drawn in the bitmap, or null. */
    private static String qr(Bitmap bitmap) {
        // Row-major ARGB pixels, width times height entries, as RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // Binarises the luminance and tries each format MultiFormatReader knows; a missing
            // code gives null, so callers can poll until the code has been drawn.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static Bitmap solid(int colour) {
        // 16 by 16 pixels, so the pixel (8, 8) read in coverSignUpSubmitsTwoAlbumPictures lies
        // inside.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the solid colour survives encoding exactly; the quality argument has
        // no effect on PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Picks the bitmap, as a PNG, in the album picker that the activity started last. */
    private void pick(Activity activity, Bitmap bitmap) {
        // The pre-increment gives each pick in a test its own URI, ending in /1, /2 and so on, so
        // a later pick never reuses an earlier registration.
        Uri picked = Uri.parse("content://media/external/images/media/" + ++pictures);
        // Registers the PNG bytes so the activity's content resolver can open the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(bitmap)));
        ShadowActivity shadow = shadowOf(activity);
        // Answers the most recent start-for-result with RESULT_OK and the URI as data, which runs
        // the activity's result handling for the picker.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Ends the crop screen that the activity started last, which wrote a picture of the colour into file. */
    private static void crop(Activity activity, File file, int colour) throws IOException {
        ShadowActivity shadow = shadowOf(activity);
        // The crop request must be taken from the shadow before its result is delivered.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The file is written before the result arrives because the activity reads the cropped
        // picture from this file, not from the result.
        Files.write(file.toPath(), png(solid(colour)));
        // No data intent is passed; the picture reaches the activity only through the file.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void theActivitiesTabsBannerAndRowsShowTheirPictures() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.act_list);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ActInfo> adapter = (BaseQuickAdapter<ActInfo>) list.getAdapter();
        // Waits for at least two loaded items and two rows, because the loop below starts at the
        // second child.
        TestServer.await(() -> adapter.getData().size() > 1 && list.getChildCount() > 1);
        // Skips child 0; each row's data item is its adapter position minus one, so the row at
        // position 3 shows item 2.
        for (int i = 1; i < list.getChildCount(); i++) {
            ImageView cover = (ImageView) list.getChildAt(i).findViewById(R.id.image_cover);
            int expected = colourOf(adapter.getItem(list.getChildAdapterPosition(list.getChildAt(i)) - 1).getPictureUrlAbs());
            // Polls until Glide has drawn the cover, since loading finishes asynchronously.
            TestServer.await(() -> near(shown(cover), expected));
        }

        // The banner's pages show the two home adverts' pictures.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Both advert colours go into a set, and each colour must appear on either page, so the
        // check does not depend on page order.
        Set<Integer> adverts = new HashSet<>();
        adverts.add(colourOf(str(server.store().find("adverts", "id", "ad1"), "picUrlAbs")));
        adverts.add(colourOf(str(server.store().find("adverts", "id", "ad2"), "picUrlAbs")));
        // Also requires exactly two pages, so a colour cannot be matched on a third page.
        TestServer.await(() -> pages.getChildCount() == 2 && adverts.stream().allMatch(colour ->
                near(shown((ImageView) pages.getChildAt(0)), colour) || near(shown((ImageView) pages.getChildAt(1)), colour)));
    }

    @Test
    public void contentPicturesOfASeededAndOfAPublishedActivityShowAsPictures() throws Exception {
        TestServer.login("13800000001");
        // Publishes through the full form with a LOGO-coloured content picture, taken by the
        // camera.
        SlipsTest.publish(Robolectric.buildActivity(ActPublishActivity.class).setup().get(), "读书分享会", png(solid(LOGO)));
        // Checks one seeded activity and the one just published, whose id is looked up by its
        // title.
        for (String id : new String[] {"act1001", str(server.store().find("activities", "title", "读书分享会"), "id")}) {
            String picture = null;
            // The stored content mixes text parts with picture URLs; a part starting with the OSS
            // URL is a picture, and the last such part is kept.
            for (JsonElement part : arr(server.store().find("activities", "id", id), "content")) {
                if (part.getAsString().startsWith(server.getOssUrl())) picture = part.getAsString();
            }
            ActInfo act = new ActInfo();
            act.setId(id);
            // The ActInfo carries only the id, so the detail screen has to fill in the rest from
            // the server.
            ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ActDetailActivity.class).putExtra(ActDetailActivity.EXTRA_ACT_INFO, act)).setup().get();
            ViewGroup content = (ViewGroup) detail.findViewById(R.id.layout_content);
            // More than one child means the content parts have been laid out.
            TestServer.await(() -> content.getChildCount() > 1);
            // The picture URL must not be shown as text.
            assertFalse(TestServer.texts(content).contains(picture));
            int expected = colourOf(picture);
            // Passes as soon as any ImageView child shows the picture's colour.
            TestServer.await(() -> {
                for (int i = 0; i < content.getChildCount(); i++) {
                    if (content.getChildAt(i) instanceof ImageView && near(shown((ImageView) content.getChildAt(i)), expected)) return true;
                }
                return false;
            });
        }
    }

    @Test
    public void theAdmissionQrPickedFromTheAlbumChecksTheSignedUpUserIn() {
        // The creator of 校园马拉松 shows its admission QR code, and a picture of it goes into the album.
        TestServer.login("13800000003");
        ActInfo act = new ActInfo();
        act.setId("act1001");
        act.setTitle("校园马拉松");
        AdmissionSignActivity sign = Robolectric.buildActivity(AdmissionSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdmissionSignActivity.class).putExtra("act_info", act)).setup().get();
        ImageView code = (ImageView) sign.findViewById(R.id.iv_act_qr_code);
        // Polls until the drawn code decodes, then keeps a snapshot of it for the album.
        TestServer.await(() -> qr(drawn(code)) != null);
        Bitmap saved = drawn(code);

        // 小红, signed up, picks it in the scanner.
        TestServer.login("13800000002");
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(scan);
        // The album menu item starts the picker that pick then answers with the saved QR bitmap.
        TestServer.click(shadow.getOptionsMenu().findItem(R.id.menu_album).getActionView());
        pick(scan, saved);
        // The scanner finishes after it routes the decoded code, and the next activity it started
        // is then checked.
        TestServer.await(scan::isFinishing);
        Intent ticket = shadow.getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("act1001", ticket.getStringExtra("act_id"));
        // The check-in time recorded on the order is the server-side effect of the scan.
        assertNotNull(str(server.store().find("orders", "orderId", "o1001"), "checkInTime"));
    }

    @Test
    public void aG1TicketsQrScannedFromTheManageScreenPassesTheCheck() {
        // 小红 shows the ticket of her sign-up to 校园马拉松.
        TestServer.login("13800000002");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // The button appears once the order list has loaded; clicking it starts the ticket screen.
        TestServer.await(() -> orders.findViewById(R.id.btn_left) != null);
        TestServer.click(orders.findViewById(R.id.btn_left));
        // Fully qualified because the other MyTicketActivity, from act.manage, is imported.
        Activity ticket = Robolectric.buildActivity(com.welsavex.client.activity.MyTicketActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View code = ticket.findViewById(R.id.ticket_qrcode);
        TestServer.await(() -> qr(drawn(code)) != null);

        // Its creator scans it from the manage screen.
        TestServer.login("13800000003");
        ActivityManageActivity manage = Robolectric.buildActivity(ActivityManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityManageActivity.class).putExtra("activityName", "校园马拉松").putExtra("activityId", "act1001")).setup().get();
        // The check-in button starts the scanner, which is then given a Result built from the
        // ticket's decoded text, without any camera.
        TestServer.click(manage.findViewById(R.id.am_tv_checkin));
        Robolectric.buildActivity(ScanQrcodeActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get()
                .handleResult(new Result(qr(drawn(code)), null, null, BarcodeFormat.QR_CODE));
        TestServer.await(() -> "验票成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order's stored status after the check is YWC.
        assertEquals("YWC", str(server.store().find("orders", "orderId", "o1001"), "status"));
    }

    @Test
    public void aNewAvatarFromTheAlbumShowsOnTheUserTab() throws IOException {
        TestServer.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        TestServer.click(main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.image_avatar));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // 设置头像: 从手机相册获取, then the crop.
        TestServer.click(info.findViewById(R.id.btn_avatar));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the dialog opened the album picker, which this answers; the crop screen
        // follows.
        pick(info, solid(AVATAR));
        crop(info, ImageUtils.getCropImageFile(), AVATAR);
        TestServer.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The view is looked up again after the change, from the same fragment.
        ImageView avatar = (ImageView) main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.image_avatar);
        TestServer.await(() -> near(shown(avatar), AVATAR));
    }

    @Test
    public void aNewAssociationsLogoShowsOnItsDetail() throws IOException {
        TestServer.login("13800000002");
        CreateAssociationActivity create = Robolectric.buildActivity(CreateAssociationActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_association_name)).setText("清华棋社");
        // The school picker is answered below with a University that has only a name.
        TestServer.click(create.findViewById(R.id.ll_select_school));
        University university = new University();
        university.setName("清华大学");
        ShadowActivity shadow = shadowOf(create);
        // Delivers the chosen university as the result of the school picker.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("university", university));
        TestServer.click(create.findViewById(R.id.fl_association_logo));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the logo dialog opened the album picker; the crop that follows writes to
        // PhotoHelper's crop file.
        pick(create, solid(LOGO));
        crop(create, PhotoHelper.getCropFile(), LOGO);

        TestServer.click(create.findViewById(R.id.btn_finish_create));
        // The screen finishes when creation succeeds, and it starts the new association's detail.
        TestServer.await(create::isFinishing);
        AssociationDetailActivity detail = Robolectric.buildActivity(AssociationDetailActivity.class, shadow.getNextStartedActivity()).setup().get();
        ImageView logo = (ImageView) detail.findViewById(R.id.image_logo);
        TestServer.await(() -> near(shown(logo), LOGO));
    }

    @Test
    public void coverSignUpSubmitsTwoAlbumPictures() {
        TestServer.login("13800000001");
        CoverSignUpActivity cover = Robolectric.buildActivity(CoverSignUpActivity.class).setup().get();
        // Thumbnail ids paired by index with the COVERS colours.
        int[] thumbnails = {R.id.iv_cover_img_1, R.id.iv_cover_img_2};
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = (ImageView) cover.findViewById(thumbnails[i]);
            TestServer.click(thumbnail);
            // The album entry of the source dialog starts the picker that pick answers.
            TestServer.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_album));
            pick(cover, solid(COVERS[i]));
            // Copied into a local variable because the lambda cannot capture the loop counter i.
            int colour = COVERS[i];
            TestServer.await(() -> near(shown(thumbnail), colour));
        }
        TestServer.click(cover.findViewById(R.id.btn_sign_up_cover));
        TestServer.await(cover::isFinishing);
        // The submission is found by the customer id of the logged-in user, and it must hold
        // exactly two image keys.
        JsonArray images = arr(server.store().find("coverSignUps", "customerId", "c1001"), "images");
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            byte[] upload = server.getUpload(images.get(i).getAsString());
            // Exact equality at the centre of the picture, because the uploaded bytes are decoded
            // directly rather than through Glide, so no 565 reduction is applied.
            assertEquals(COVERS[i], BitmapFactory.decodeByteArray(upload, 0, upload.length).getPixel(8, 8));
        }
    }
}
