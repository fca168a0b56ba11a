/*
 * Collects an event's details on the first page of a two-page flipper, uploads the chosen cover
 * and detail pictures to OSS, checks every field and posts the result through ActivityApi, then
 * flips to the success page. onCreate starts the province and activity-type loads. When the types
 * arrive and an activityId extra is present, a stored activity is fetched and its values fill the
 * form for editing. Choices from dialogs, the date and time pickers, the image picker and the
 * ticket screen are kept in fields that pubActivity reads when the publish button is pressed. The
 * detail picture list and the children of the flow layout are kept in the same order, so a child's
 * index is its picture's index.
 */
package com.welsavex.client.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.squareup.picasso.Picasso;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.user.MyPublishActivity;
import com.welsavex.bean.Ticket;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.ActivityApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.ImageUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.OssUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动发布页面
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, DatePickerDialog.OnDateSetListener {
    private final String TAG = "PublishActivity";
    /**
     * iv_replate holds the detail image view that was last clicked, so the replace upload knows
     * which view to redraw and which imageList slot to overwrite when the picker returns.
     */
    private ImageView iv_coverpic, iv_replate; // 封面图片和替换图片
    /**
     * 省份城市的数据和对话框
     */
    private String[] provinces, provinceIds, citys, cityIds;
    /**
     * A new builder is made each time a list dialog opens: the province one from provinceAdapter,
     * the city one from cityAdapter after the cities arrive.
     */
    private AlertDialog.Builder provinceDialog, cityDialog;
    /**
     * Child 0 is the fill-in form and child 1 the success page, in the order initView adds them;
     * finish and the publish callback depend on that order.
     */
    private ViewFlipper vf; // 布局翻页控件
    private LinearLayout ll_cover;  // 上传封面布局
    /**
     * Holds one ImageView per uploaded detail picture, in the same order as imageList.
     */
    private FlowLayout ll_pics; // 详情布局
    /**
     * 选择类型和设置门票的按钮
     */
    private TextView tv_type, tv_ticket;
    /**
     * 选择开始、结束、截止日期的按钮以及其他按钮
     */
    private TextView tv_bigintime, tv_endtime, tv_stoptime, tv_addpic, tv_pub, tv_faceuser, tv_viewActivity;
    /**
     * 地址选择按钮
     */
    private TextView tv_province, tv_city;
    private EditText et_title, et_adrress, et_school, et_content; // 活动标题,活动地点,学校,活动详情
    /**
     * 选中的活动类型和面向用户的下标，未选择时为-1
     */
    private int typeIndex = -1, faceUserIndex = -1;
    /**
     * 活动类型的名称和id，面向用户类型的键和显示值
     */
    private String[] typeNames, typeIds, faceUserKey = {"INSTUDENT", "OFFSTUDENT",
            "PUBLICUSER", "ALL"}, faceUsersValue = {"在校大学生", "毕业大学生", "社会人群", "所有用户"};
    /**
     * 省份和城市列表的adapter
     */
    private ArrayAdapter<String> provinceAdapter, cityAdapter;
    /**
     * 选择图片和设置门票的请求码
     */
    private final int RESULT_LOAD_IMAGE_COVER = 1, RESULT_LOAD_IMAGE_ADD = 2, RESULT_LOAD_IMAGE_REPLACE = 3, RESULT_ADD_TICKT = 4;
    private ActivityApi api = ApiUtils.get(ActivityApi.class);
    // 格式化日期
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Object keys of the uploaded detail pictures, sent as pictures; the add button refuses a
     * tenth one.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Object key of the uploaded cover, not a URL; display URLs are built from it with
     * OssUtils.getImageUrl, and publishing is refused while it is empty.
     */
    private String imageCover;
    // 三个日历，分别对应活动开始时间--结束时间--报名截止时间
    private Calendar startTime, endTime, stopTime;
    /**
     * Type name read from a loaded activity, matched against typeNames to restore typeIndex.
     */
    private String typeName;
    /**
     * 票种类
     */
    private List<Ticket> tickets = new ArrayList<>();
    /**
     * Set from the chosen dialog entry or from the loaded activity; initCity needs provinceId
     * before any city list can be fetched.
     */
    private String provinceId;
    private String cityId;
    private String city, province;
    /**
     * Non-empty only when an activity is opened for editing; it triggers initActivity and is sent
     * back with the publish request so the server knows which activity is meant.
     */
    private String activityId;
    private int activityTypId;

    /**
     * initView must run before the loads below, because their callbacks write into the views it
     * looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initView();
        // The province list is fetched up front so the province dialog has an adapter; cities are
        // fetched only when the city button is pressed.
        initProvince();
        getActivityType();
    }

    private void initView() {
        vf = (ViewFlipper) findViewById(R.id.pub_vf);
        // Both pages are inflated into the flipper before any lookup below, since the form views
        // live inside the inflated layout.
        vf.addView(LayoutInflater.from(this).inflate(R.layout.publish_fill_info, null));
        vf.addView(LayoutInflater.from(this).inflate(R.layout.publish_success, null));
        // Read here and used later by the type-list callback to decide whether to load an activity
        // for editing.
        activityId = getIntent().getStringExtra("activityId");
        /********************
         * 初始化事件监听
         ****************/
        ll_pics = (FlowLayout) findViewById(R.id.ay_ll_pics);
        et_title = (EditText) findViewById(R.id.ay_et_title);
        et_adrress = (EditText) findViewById(R.id.ay_et_adress);
        et_school = (EditText) findViewById(R.id.ay_tv_school);
        et_content = (EditText) findViewById(R.id.ay_et_content);
        et_adrress = (EditText) findViewById(R.id.ay_et_adress);

        tv_ticket = (TextView) findViewById(R.id.ay_et_ticket);
        tv_ticket.setOnClickListener(this);

        tv_type = (TextView) findViewById(R.id.ay_tv_type_val);
        tv_type.setOnClickListener(this);

        tv_bigintime = (TextView) findViewById(R.id.ay_tv_bigintime);
        tv_bigintime.setOnClickListener(this);

        tv_endtime = (TextView) findViewById(R.id.ay_tv_endtime);
        tv_endtime.setOnClickListener(this);

        tv_stoptime = (TextView) findViewById(R.id.ay_tv_stoptime);
        tv_stoptime.setOnClickListener(this);

        tv_faceuser = (TextView) findViewById(R.id.ay_tv_faceuser);
        tv_faceuser.setOnClickListener(this);

        tv_addpic = (TextView) findViewById(R.id.ay_tv_addpic);
        tv_addpic.setOnClickListener(this);

        tv_pub = (TextView) findViewById(R.id.ay_tv_pub);
        tv_pub.setOnClickListener(this);

        tv_province = (TextView) findViewById(R.id.ay_tv_province);
        tv_province.setOnClickListener(this);

        tv_city = (TextView) findViewById(R.id.ay_tv_city);
        tv_city.setOnClickListener(this);

        tv_viewActivity = (TextView) findViewById(R.id.view_activity);
        tv_viewActivity.setOnClickListener(this);


        iv_coverpic = (ImageView) findViewById(R.id.ay_iv_cover);
        iv_coverpic.setOnClickListener(this);
    }

    // 发布活动  将数据封装成map参数传给api ,如果成功则跳转到发布成功页面
    private void pubActivity() {
        // Checks each field in a fixed order and returns at the first failure with a toast, so at
        // most one message appears and nothing is sent; only when every check passes is the map
        // posted.
        Map<String, Object> map = new HashMap<>();
        //获取封面:String pictureUrl
        if (StringUtils.isEmpty(imageCover)) {
            ToastUtils.show("封面图片必须上传");
            return;
        } else {
            map.put("pictureUrl", imageCover);
        }
        //获取活动id(可选，用于编辑状态):String activityId
        if (activityId != null && !"".equals(activityId)) {
            map.put("activityId", activityId);
        }
        //活动标题:String title 并且验证是否为空，和位数是否至少3位
        String title = et_title.getText().toString();
        // The title needs at least 3 characters, so "ab" stops here and "abc" passes.
        if (StringUtils.isEmpty(title) || title.length() < 3) {
            ToastUtils.show("活动标题必须在3到30个字符");
            return;
        } else {
            map.put("title", title);
        }
        //从开始日期，结束日期，截至日期选择控件获取对应时间值:startTime、endTime、joinEndTime 需要把calendar转成long,并且验证是否为空
        if (startTime == null) {
            ToastUtils.show("活动开始时间不能为空");
            return;
        }
        if (endTime == null) {
            ToastUtils.show("活动结束时间不能为空");
            return;
        }
        if (stopTime == null) {
            ToastUtils.show("活动截止日期不能为空");
            return;
        }
        map.put("startTime", startTime.getTimeInMillis());
        map.put("endTime", endTime.getTimeInMillis());
        map.put("joinEndTime", stopTime.getTimeInMillis());

        //活动类型:必须选择，把选中类型的activityTypeId传给服务器
        if (typeIndex == -1) {
            ToastUtils.show("活动类型必须选择");
            return;
        } else {
            Map<String, Object> typemap = new HashMap<>();
            typemap.put("activityTypeId", typeIds[typeIndex]);
            map.put("activityType", typemap);
        }
        //省份:String province 并且验证是否为空
        if (StringUtils.isEmpty(province)) {
            ToastUtils.show("省份必须填写");
            return;
        } else {
            map.put("province", province);
        }
        //城市:String city 并且验证是否为空
        if (StringUtils.isEmpty(city)) {
            ToastUtils.show("城市必须选择");
            return;
        } else {
            // provinceId is added together with city here, and cityId further down together with
            // the address.
            map.put("provinceId", provinceId);
            map.put("city", city);
        }
        //活动地点:String address 并且验证是否为空和位数是否至少3位
        String address = et_adrress.getText().toString();
        if (StringUtils.isEmpty(address) || address.length() < 3) {
            ToastUtils.show("地址必须在3到30个字符之间");
            return;
        } else {
            map.put("cityId", cityId);
            map.put("address", address);
        }
        //发起学校:String universityName 并且验证位数是否至少4位
        final String universityName = et_school.getText().toString();
        // An empty name has length 0 and fails the 4-character minimum, so no separate empty check
        // is needed.
        if (universityName.length() < 4) {
            ToastUtils.show("学校名称必须在4至20个字之间");
            return;
        } else {
            map.put("universityName", universityName);
        }
        //活动详情:String content 并且验证非空和位数是否至少10位
        String content = et_content.getText().toString();
        if (StringUtils.isEmpty(content) || content.length() < 10) {
            ToastUtils.show("活动详情内容必须在10-1000个之间");
            return;
        } else {
            map.put("content", content);
        }
        //面向用户-总共四种类型----String activityCustomerType,必须选择
        if (faceUserIndex == -1) {
            ToastUtils.show("面向用户必须选择");
            return;
        } else {
            // The dialog showed the display value, but the server gets the key at the same index:
            // choosing the second entry sends OFFSTUDENT.
            map.put("activityCustomerType", faceUserKey[faceUserIndex]);
        }

        //门票信息:activityCostList ----- 每种门票的名字，价格(分)，数量
        List<Map<String, Object>> cosList = new ArrayList<>();
        // The ticket screen may return null or an empty list, and either blocks publishing; every
        // ticket must also have a name.
        if (tickets == null || tickets.isEmpty()) {
            ToastUtils.show("门票种类至少添加一种");
            return;
        }
        for (Ticket ticket : tickets) {
            if (StringUtils.isEmpty(ticket.getName())) {
                ToastUtils.show("门票名称必须在2-5个字之间");
                return;
            }
            Map<String, Object> cosMap = new HashMap<>();
            cosMap.put("name", ticket.getName());
            // The price becomes a whole number of cents by shifting the decimal point two places:
            // 12.5 becomes 1250, and longValue drops any fraction left after the shift, so 0.125
            // becomes 12.
            cosMap.put("price", BigDecimal.valueOf(ticket.getPriced()).movePointRight(2).longValue());
            cosMap.put("quantity", ticket.getQuantity());
            cosList.add(cosMap);
        }
        map.put("activityCostList", cosList);

        //详情图片:pictures
        map.put("pictures", imageList);
        LogUtils.d(TAG, new JSONObject(map).toString());
        // On success the flipper moves from the form to the success page; otherwise the server's
        // message is shown and the form stays open.
        api.publishActivity(map).enqueue(new MyCallback(this) {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    vf.showNext();
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Fills the form from a stored activity. It needs typeNames to be loaded, which is why
     * getActivityType triggers it only after filling that array. The type is matched by name and
     * the audience by key; a value that matches nothing leaves the index at -1, so the user must
     * choose again before publishing.
     */
    private void initActivity(String activityId) {
        api.getActivity(activityId, false).enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONObject data) {
                if (success) {
                    // 设置title
                    String title = data.optString("title");
                    et_title.setText(title);
                    // 设置类型，需要从已经存在的类型中去匹配
                    JSONObject typeObj = data.optJSONObject("activityType");
                    typeName = typeObj.optString("name");
                    for (int i = 0; i < typeNames.length; i++) {
                        if (typeName.equals(typeNames[i])) {
                            typeIndex = i;
                            tv_type.setText(typeName);
                        }
                    }
                    String faceUserType = data.optString("activityCustomerType");
                    for (int i = 0; i < faceUserKey.length; i++) {
                        if (faceUserType.equals(faceUserKey[i])) {
                            faceUserIndex = i;
                            tv_faceuser.setText(faceUsersValue[i]);
                        }
                    }
                    // Each time is formatted with the seconds pattern of sdf for display and also
                    // stored in its Calendar, so publishing and the picker limits see it.
                    String startDate = sdf.format(data.optLong("startTime"));
                    tv_bigintime.setText(startDate);
                    startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(data.optLong("startTime"));
                    String endDate = sdf.format(data.optLong("endTime"));
                    tv_endtime.setText(endDate);
                    endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(data.optLong("endTime"));
                    String stopDate = sdf.format(data.optLong("joinEndTime"));
                    tv_stoptime.setText(stopDate);
                    stopTime = Calendar.getInstance();
                    stopTime.setTimeInMillis(data.optLong("joinEndTime"));
                    province = data.optString("province");
                    // The null fallback keeps the ids null rather than empty when the response
                    // lacks them, so the city button fetches nothing until a province is picked.
                    provinceId = data.optString("provinceId", null);
                    tv_province.setText(province);
                    city = data.optString("city");
                    cityId = data.optString("cityId", null);
                    tv_city.setText(city);
                    // 设置地址
                    String adress = data.optString("address");
                    et_adrress.setText(adress);
                    // 设置学校
                    String school = data.optString("universityName");
                    et_school.setText(school);
                    // 设置内容
                    String content = data.optString("content");
                    et_content.setText(content);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    // 处理各按钮和详情图片的点击
    @Override
    public void onClick(View view) {
        // Detail images are recognised by their parent; they are created without an id, so the
        // switch below matches none of its cases for them.
        if (view.getParent() == ll_pics) {
            ll_pics.indexOfChild(view);
            iv_replate = (ImageView) view;
            selectPic(RESULT_LOAD_IMAGE_REPLACE);
        }
        switch (view.getId()) {
            case R.id.ay_iv_cover:
                selectPic(RESULT_LOAD_IMAGE_COVER);
                break;
            case R.id.ay_tv_type_val:
                showTypes();
                break;
            case R.id.ay_tv_bigintime:
                showDate("startDate");
                break;
            case R.id.ay_tv_endtime:
                showDate("endDate");
                break;
            case R.id.ay_tv_stoptime:
                showDate("stopDate");
                break;
            case R.id.ay_tv_province:
                selectProvince();
                break;
            // Does nothing while provinceId is null, since initCity fetches only for a known
            // province.
            case R.id.ay_tv_city:
                initCity(provinceId);
                break;
            case R.id.ay_tv_addpic:
                // Counts imageList rather than the layout children; nine pictures is the limit.
                if (imageList.size() >= 9) {
                    ToastUtils.show("最多只能添加9张");
                    break;
                }
                selectPic(RESULT_LOAD_IMAGE_ADD);
                break;
            case R.id.ay_et_ticket:
                // 跳转到门票设置页面
                Intent intent = new Intent(this, TictketSetActivity.class);
                intent.putExtra("tickets", (Serializable) tickets);
                startActivityForResult(intent, RESULT_ADD_TICKT);
                break;
            case R.id.ay_tv_faceuser:
                showFaceUser();
                break;
            case R.id.ay_tv_pub:
                pubActivity();
                break;
            // This button lives on the success page and opens the list of the user's published
            // activities.
            case R.id.view_activity:
                Intent intent1 = new Intent(this, MyPublishActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Returning true consumes the long press, so the image's click handler, which opens the
     * replace picker, does not fire as well.
     */
    @Override
    public boolean onLongClick(final View v) {
        // 如果长按的是详情图片，询问是否删除
        if (v.getParent() == ll_pics) {
            // 弹出提示框， 询问是否删除此图片
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除图片?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The list entry is removed before the view because its index is read from the
                    // view's position; after removeView that position would no longer exist.
                    imageList.remove(ll_pics.indexOfChild(v));
                    ll_pics.removeView(v);
                }
            }).setNegativeButton("取消", null).show();
        }
        return true;
    }

    // 点击省份按钮弹出选择省份的对话框
    private void selectProvince() {
        LogUtils.d(TAG, "adapter" + (provinceAdapter == null));
        // The dialog lists provinces in the order of provinces and provinceIds, so which picks the
        // matching name and id.
        provinceDialog = new AlertDialog.Builder(this, 1);
        provinceDialog.setAdapter(provinceAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                province = provinces[which];
                tv_province.setText(province);
                provinceId = provinceIds[which];
                dialog.dismiss();
            }
        });
        provinceDialog.show();
    }

    // 在onCreate加载
    private void initProvince() {
        // Builds parallel arrays from the response: entry i of provinces and of provinceIds
        // describe the same province.
        api.getProvince().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONArray data) {
                if (success) {
                    provinces = new String[data.length()];
                    provinceIds = new String[data.length()];
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        provinces[i] = obj.optString("province");
                        provinceIds[i] = obj.optString("provinceid");
                    }
                    provinceAdapter = new ArrayAdapter<>(PublishActivity.this, android.R.layout.simple_list_item_1, provinces);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }

    /**
     * Clears citys, then on success rebuilds both arrays and the adapter and sends a message to
     * handler, which opens the city dialog.
     */
    private void initCity(String provinceID) {
        if (provinceID != null) {
            citys = null;
            api.queryCitiesByProvinceId(provinceID).enqueue(new MyCallback() {
                @Override
                public void onSuccess(int code, String message, boolean success, JSONArray data) {
                    if (success) {
                        citys = new String[data.length()];
                        cityIds = new String[data.length()];
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.optJSONObject(i);
                            citys[i] = obj.optString("city");
                            cityIds[i] = obj.optString("cityId");
                        }
                        cityAdapter = new ArrayAdapter<String>(PublishActivity.this, android.R.layout.simple_list_item_1, citys);
                        // Sending runs handler's sendMessageAtTime override at once on this
                        // thread, and that override builds and shows the dialog.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        ToastUtils.show(message);
                    }
                }
            });
        }
    }

    /**
     * Its sendMessageAtTime override runs inside sendMessage before the message is queued, so
     * initActivity starts as soon as getActivityType sends what 1 while an activityId is set; the
     * message itself is never handled.
     */
    Handler initActivityHandler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            if (msg.what == 1 && activityId != null && !"".equals(activityId)) {
                initActivity(activityId);
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    /**
     * Shows the city list dialog for any message sent to it, whatever its what value; initCity
     * sends one after the cities arrive.
     */
    Handler handler = new Handler() {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            cityDialog = new AlertDialog.Builder(PublishActivity.this, 1);
            cityDialog.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which indexes citys and cityIds, built in the same order from the response.
                    city = citys[which];
                    cityId = cityIds[which];
                    tv_city.setText(city);
                    dialog.dismiss();
                }
            });
            cityDialog.show();
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };


    /**
     * 打开系统图库选择图片
     * 参数为请求码，用于在onActivityResult中区分不同的请求
     */
    private void selectPic(int what) {
        // The request code comes back unchanged to onActivityResult, telling cover, added and
        // replacing picks apart.
        Intent intent = new Intent
                (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 根据what区分不同请求类型
        startActivityForResult(intent, what);
    }

    /**
     * 选择图片后上传到OSS并显示在界面上；设置门票后更新门票信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each image branch shows a progress dialog, uploads the picked file to the OSS bucket
        // under a new object name and cancels the dialog when the upload ends; a failure only
        // shows a toast and leaves the fields as they were.
        switch (requestCode) {
            case RESULT_LOAD_IMAGE_COVER:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍候...");
                    final String imagePath = ImageUtils.getImagePath(imageUri);
                    OSSClient ossClient = OssUtils.getClient();
                    // createFileName gives the object key; the same request object is handed back
                    // to the callback, which reads the key from it.
                    final PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, OssUtils.createFileName("activity", null), imagePath);
                    ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            // Only the key is stored; publishing sends it and the display builds
                            // the URL from it.
                            imageCover = putObjectRequest.getObjectKey();
                            // post runs the Picasso call on the UI thread, which owns the view.
                            iv_coverpic.post(new Runnable() {
                                @Override
                                public void run() {
                                    Picasso.with(PublishActivity.this)
                                            .load(OssUtils.getImageUrl(imageCover))
                                            .placeholder(R.drawable.placeholder)
                                            .into(iv_coverpic);
                                }
                            });
                            dialog.cancel();
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                            ToastUtils.show("上传封面图失败");
                            dialog.cancel();
                        }
                    });
                }
                break;
            case RESULT_LOAD_IMAGE_ADD:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍候...");
                    final String imagePath = ImageUtils.getImagePath(imageUri);
                    OSSClient ossClient = OssUtils.getClient();
                    final PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, OssUtils.createFileName("activity", null), imagePath);
                    ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            final String imagePath = putObjectRequest.getObjectKey();
                            // The key is appended as the view is added in the posted task, keeping
                            // one imageList entry per child of ll_pics in the same order.
                            imageList.add(imagePath);
                            ll_pics.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 1获取到流布局 2 流布局新增一个ImageView控件
                                    // 3 绑定 长按，点击事件 4 为控件赋值
                                    ll_pics = (FlowLayout) findViewById(R.id.ay_ll_pics);
                                    ImageView imageView = new ImageView(PublishActivity.this);
                                    // A click opens the replace picker and a long press offers
                                    // deletion, both handled by this activity.
                                    imageView.setOnClickListener(PublishActivity.this);
                                    imageView.setOnLongClickListener(PublishActivity.this);
                                    // Each thumbnail is a 50dp square, and Picasso resizes and
                                    // crops the picture to exactly that size.
                                    int size = AndroidUtils.dp2px(50);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                                    lp.setMargins(10, 0, 10, 0);
                                    imageView.setLayoutParams(lp);
                                    ll_pics.addView(imageView);
                                    Picasso.with(PublishActivity.this)
                                            .load(OssUtils.getImageUrl(imagePath))
                                            .resize(size, size)
                                            .centerCrop()
                                            .placeholder(R.drawable.placeholder)
                                            .into(imageView);
                                }
                            });
                            dialog.cancel();
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                            ToastUtils.show("上传详情图失败");
                            dialog.cancel();
                        }
                    });
                }
                break;
            case RESULT_LOAD_IMAGE_REPLACE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在上传图片，请稍候...");
                    final String imagePath = ImageUtils.getImagePath(imageUri);
                    OSSClient ossClient = OssUtils.getClient();
                    final PutObjectRequest putObjectRequest = new PutObjectRequest(OssUtils.BUCKET, OssUtils.createFileName("activity", null), imagePath);
                    ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                            final String imagePath = putObjectRequest.getObjectKey();
                            // The slot to overwrite is the position of the clicked view, read when
                            // the upload finishes, so the view must still be in the layout then.
                            imageList.set(ll_pics.indexOfChild(iv_replate), imagePath);
                            ll_pics.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 把新图片显示到被点击的图片控件上
                                    int size = AndroidUtils.dp2px(50);
                                    Picasso.with(PublishActivity.this)
                                            .load(OssUtils.getImageUrl(imagePath))
                                            .resize(size, size)
                                            .centerCrop()
                                            .placeholder(R.drawable.placeholder)
                                            .into(iv_replate);
                                }
                            });
                            dialog.cancel();
                        }

                        @Override
                        public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                            ToastUtils.show("上传详情图失败");
                            dialog.cancel();
                        }
                    });
                }
                break;
            case RESULT_ADD_TICKT:
                if (resultCode == RESULT_OK) {
                    // The ticket screen returns the whole list, which replaces the old one; a
                    // missing or empty list resets the label.
                    tickets = (List<Ticket>) data.getSerializableExtra("tickets");
                    LogUtils.d("publish", (tickets != null && tickets.size() > 0) + "");
                    if (tickets != null && tickets.size() > 0) {
                        tv_ticket.setText("已添加票种");
                    } else {
                        tv_ticket.setText("请添加票种");
                    }
                }
                break;
            default:
                // Any other request code goes to the superclass.
                super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * 选择面对用户类型
     */
    private void showFaceUser() {
        // faceUsersValue and faceUserKey are parallel arrays, and the index stored here later
        // selects the key to send.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
        dialog.setItems(faceUsersValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                faceUserIndex = which;
                tv_faceuser.setText(faceUsersValue[which]);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 根据tag区分开始、结束、截止日期，选好日期后接着选择时间
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        // The tag given to the date dialog in showDate names which Calendar to set. Each Calendar
        // is created on first use and keeps its old time of day until the time picker, opened next
        // with the matching tag, sets hour, minute and second.
        String tag = datePickerDialog.getTag();
        switch (tag) {
            case "stopDate":// 报名截止日期-----弹出时间选择器
                if (stopTime == null) {
                    stopTime = Calendar.getInstance();
                }
                stopTime.set(year, month, dayOfMonth);
                showTime("stopTime");
                break;
            case "startDate":
                if (startTime == null) {
                    startTime = Calendar.getInstance();
                }
                // 更新calendar
                startTime.set(year, month, dayOfMonth);
                // 弹出时间选择器
                showTime("startTime");
                break;
            case "endDate":
                if (endTime == null) {
                    endTime = Calendar.getInstance();
                }
                // 更新calendar
                endTime.set(year, month, dayOfMonth);
                // 弹出时间选择器
                showTime("endTime");
                break;
        }
    }

    private void showTime(final String tag) {
        // The time picker opens at the current clock time, not at the stored one.
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
                        // Labels show minutes only, while the stored Calendar also keeps the
                        // seconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        switch (tag) {
                            case "stopTime":
                                stopTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                stopTime.set(Calendar.MINUTE, minute);
                                stopTime.set(Calendar.SECOND, second);
                                tv_stoptime.setText(sdf.format(stopTime.getTime()));
                                break;
                            case "startTime":
                                startTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                startTime.set(Calendar.MINUTE, minute);
                                startTime.set(Calendar.SECOND, second);
                                tv_bigintime.setText(sdf.format(startTime.getTime()));
                                break;
                            case "endTime":
                                endTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                endTime.set(Calendar.MINUTE, minute);
                                endTime.set(Calendar.SECOND, second);
                                tv_endtime.setText(sdf.format(endTime.getTime()));
                                break;
                        }
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true
        );
        // The limits below are applied after showing, using the other Calendars. When start and
        // end share a day, start must be at least an hour before end and end at least an hour
        // after start: with end at 18:30 the start picker allows up to 17:30. The signup deadline
        // may reach the end time itself.
        tpd.show(getFragmentManager(), tag);
        // 是否是同一天，如果是同一天 需要限制时间段
        switch (tag) {
            case "startTime":
                // isSameDay is false while its first Calendar is null, so no limit applies until
                // the other time has been chosen.
                if (isSameDay(endTime, startTime)) {
                    tpd.setMaxTime(endTime.get(Calendar.HOUR_OF_DAY) - 1, endTime.get(Calendar.MINUTE), endTime.get(Calendar.SECOND));
                }
                break;
            case "endTime":
                if (isSameDay(startTime, endTime)) {
                    tpd.setMinTime(startTime.get(Calendar.HOUR_OF_DAY) + 1, startTime.get(Calendar.MINUTE), startTime.get(Calendar.SECOND));
                }
                break;
            case "stopTime":
                if (isSameDay(endTime, stopTime)) {
                    tpd.setMaxTime(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), endTime.get(Calendar.SECOND));
                }
                break;
        }
    }

    /**
     * False when c1 is null; otherwise it compares year, month and day of month and ignores the
     * time, so 09:00 and 23:59 of one date count as the same day.
     */
    private boolean isSameDay(Calendar c1, Calendar c2) {
        return c1 != null
                ? c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
                : false;
    }

    // 弹出日期选择器，默认显示已选的日期，并根据其他日期限制可选范围
    private void showDate(String tag) {
        // The picker opens on the date already chosen for this tag, or on today.
        Calendar now = null;
        int limitType = 0;
        switch (tag) {
            case "startDate":
                if (startTime != null) now = startTime;
                break;
            case "endDate":
                if (endTime != null) now = endTime;
                break;
            case "stopDate":
                if (stopTime != null) now = stopTime;
                break;
        }
        if (now == null) {
            now = Calendar.getInstance();
        }
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                PublishActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)

        );

        dpd.show(getFragmentManager(), tag);
        // The shown date first becomes the earliest selectable day. The switch below then narrows
        // further: start and signup deadline may not pass the end date, and the end picker's
        // minimum is replaced by the start date. With start on the 10th and end on the 12th, the
        // end picker allows the 10th onward and the start picker nothing after the 12th.
        dpd.setMinDate(now);
        switch (tag) {
            case "startDate":
                limitType = 0;
                break;
            case "endDate":
                limitType = 1;
                break;
            case "stopDate":
                limitType = 2;
                break;
            default:
                limitType = -1;
                break;
        }
        // 0 操作开始日期 1 操作结束日期 2 操作截至日期
        // 设置时间限制
        switch (limitType) {
            case 0:
                if (endTime != null) {
                    dpd.setMaxDate(endTime);
                }
                break;
            case 1:
                if (startTime != null) {
                    dpd.setMinDate(startTime);
                }
                break;
            case 2:
                if (endTime != null) {
                    dpd.setMaxDate(endTime);
                }
                break;
        }
    }

    /**
     * Lists typeNames from getActivityType; which becomes typeIndex, the index into both typeNames
     * and typeIds.
     */
    public void showTypes() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(PublishActivity.this);
        dialog.setItems(typeNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 标识点击的项
                typeIndex = which;
                tv_type.setText(typeNames[which]);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Fills typeNames and typeIds in response order, then signals initActivityHandler, so an
     * activity being edited loads only once the names it is matched against exist.
     */
    public void getActivityType() {
        api.listActivityType().enqueue(new MyCallback() {
            @Override
            public void onSuccess(int code, String message, boolean success, JSONArray data) {
                if (success) {
                    typeNames = new String[data.length()];
                    typeIds = new String[data.length()];
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        typeNames[i] = obj.optString("name");
                        typeIds[i] = obj.optString("activityTypeId");
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    initActivityHandler.sendMessage(msg);
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }


    /**
     * While the form page is showing, closing asks for confirmation and the real finish runs only
     * from the confirm button through super.finish; on the success page it closes at once.
     */
    @Override
    public void finish() {
        if (vf.getDisplayedChild() == 0) {
            new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出发布？")
                    .setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PublishActivity.super.finish();
                }
            }).show();
        } else {
            super.finish();
        }
    }
}
