/*
 * Binds one ActInfo to an act_list_item row, which both the list and the search screens use. It
 * fills in the type tag, title, university, date range, booking status and cover image. Glide
 * loads the cover with a center crop and rounded top corners, and the type tag is tinted with the
 * type's own color.
 */
package com.welsavex.client.act;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.server.domain.ActivityCost;
import com.welsavex.server.domain.ActivityType;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ActListAdapter extends BaseQuickAdapter<ActInfo> {
    /**
     * The pattern gives the month and day only, so no year is shown even when the start and end
     * fall in different years.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    private Transformation<Bitmap>[] transformations;

    public ActListAdapter() {
        // Starts with no data; callers fill it through setNewData or addData.
        super(R.layout.act_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActInfo item) {
        String universityName = item.getUniversityName();
        ActivityType actType = item.getActivityType();

        // An empty or null university name shows the all-universities label instead.
        helper.setText(R.id.text_type, actType.getName())
                .setText(R.id.text_name, item.getTitle())
                .setText(R.id.text_school,
                        StringUtils.isEmpty(universityName) ? "所有大学" : universityName)
                .setText(R.id.text_time, dateFormat.format(item.getStartTime())
                        + " - " + dateFormat.format(item.getEndTime()));

        TextView text_status = helper.getView(R.id.text_status);
        // Only the first cost entry decides the status, so the list must hold at least one entry.
        ActivityCost actCost = item.getActivityCostList().get(0);
        // While places remain, the text shows sold/total, such as 12/30, and stays enabled; once
        // sales reach the quantity it shows the fully-booked label and is disabled.
        if (actCost.getSalesVolume() < actCost.getQuantity()) {
            text_status.setText(actCost.getSalesVolume() + "/" + actCost.getQuantity());
            text_status.setEnabled(true);
        } else {
            text_status.setText("已报满");
            text_status.setEnabled(false);
        }

        ImageView image_cover = helper.getView(R.id.image_cover);
        Glide.with(mContext)
                .load(new OssImage(item.getPictureUrlAbs(), true, true))
                .placeholder(R.drawable.placeholder)
                .dontAnimate()
                .bitmapTransform(getTransformations(mContext))
                .into(image_cover);

        // colorFlag must be a string that Color.parseColor accepts, such as #FF5722; otherwise
        // parseColor throws IllegalArgumentException.
        ColorStateList csl = ColorStateList.valueOf(Color.parseColor(actType.getColorFlag()));
        ViewCompat.setBackgroundTintList(helper.getView(R.id.text_type), csl);
    }

    private Transformation<Bitmap>[] getTransformations(Context context) {
        // Built once with the context of the first bind and reused for every row; the center crop
        // runs before the 5 dp top-corner rounding.
        if (transformations == null)
            transformations = new Transformation[]{
                    new CenterCrop(context),
                    new RoundedCornersTransformation(context,
                            AndroidUtils.dp2px(5),
                            0,
                            RoundedCornersTransformation.CornerType.TOP)
            };

        return transformations;
    }
}
