/*
 * Binds Discovery items into list rows: text, publisher name, a summary line, a round avatar and a
 * grid of pictures. The picture cell size is computed from the first grid that has a measured
 * width and kept in imageSize, which every row then shares. A row bound before any grid is
 * measured waits for a pre-draw pass to compute the size and add its pictures.
 */
package com.welsavex.client.find.discovery;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.glide.GlideUtils;
import com.welsavex.glide.OssImage;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.Discovery;

import java.util.List;

/**
 * 发现--类型--列表
 */
public class DiscoveryListAdapter extends BaseQuickAdapter<Discovery> {

    private float spacingSmall;
    /**
     * 0 means not yet measured; once set it is reused for every row, which relies on all rows'
     * grids having the same width and column count.
     */
    private int imageSize;

    public DiscoveryListAdapter(Context context) {
        super(R.layout.discovery_list_item, null);
        spacingSmall = context.getResources().getDimension(R.dimen.spacing_small);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Discovery discovery) {
        // Must be non-null; its name and avatar are read without a check.
        Customer customer = discovery.getCustomer();

        baseViewHolder.setText(R.id.text_content, discovery.getContent())
                .setText(R.id.text_name, customer.getNickName())
                .setText(R.id.text_desc, mContext.getString(R.string.discovery_item_desc,
                        discovery.getCommentAmount(), discovery.getLikeAmount(), discovery.getCreateDate()));

        Glide.with(mContext).load(new OssImage(customer.getHeadImgAbs(), true, true))
                .placeholder(R.drawable.default_avatar)
                .bitmapTransform(GlideUtils.getCenterCrop(), GlideUtils.getCircleTransformation())
                .into((ImageView) baseViewHolder.getView(R.id.image_avatar));

        final List<String> pictureList = discovery.getPictureListAbs();
        final GridLayout imageGrid = baseViewHolder.getView(R.id.image_grid);
        // Rows are recycled, so pictures from the item the row showed before are removed first.
        imageGrid.removeAllViews();
        if (pictureList != null && !pictureList.isEmpty()) {
            // Example: grid width 1000, 3 columns, spacing 10 gives (1000 - 20) / 3 = 326.
            if (imageSize == 0 && imageGrid.getWidth() > 0) {
                imageSize = (int) ((imageGrid.getWidth() - spacingSmall * (imageGrid.getColumnCount() - 1)) / imageGrid.getColumnCount());
            }
            if (imageSize > 0) {
                setImageList(imageGrid, pictureList);
            } else {
                imageGrid.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the listener runs only once; returning true lets this
                        // frame draw.
                        imageGrid.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageSize = (int) ((imageGrid.getWidth() - spacingSmall * (imageGrid.getColumnCount() - 1)) / imageGrid.getColumnCount());
                        setImageList(imageGrid, pictureList);
                        return true;
                    }
                });
            }
        }
    }

    private void setImageList(GridLayout imageGrid, List<String> imageUrls) {
        int columnCount = imageGrid.getColumnCount();
        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = layoutParams.height = imageSize;
            layoutParams.topMargin = (int) spacingSmall;
            // Only cells after the first in a row get a left gap: with 3 columns, indexes 1, 2, 4,
            // 5 do, and 0 and 3 don't.
            if (i % columnCount != 0) {
                layoutParams.leftMargin = (int) spacingSmall;
            }
            imageGrid.addView(imageView, layoutParams);

            Glide.with(mContext).load(new OssImage(imageUrl, true, true))
                    .placeholder(R.drawable.placeholder).into(imageView);
        }
    }
}
