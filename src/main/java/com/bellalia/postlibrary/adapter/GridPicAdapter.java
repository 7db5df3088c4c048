/*
 * Shows image URLs in a grid, loading each into post_item_pic with Glide, and can open
 * MultiImageViewerActivity on a tap. getCount caps the cells at mMaxCount when that is positive.
 * getView binds the image and, when clickStatus is true, a click listener. The click passes the
 * tapped position and a URL list, taken from allPics when it is set and from the adapter's own
 * data otherwise.
 */
package com.bellalia.postlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.activity.MultiImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class GridPicAdapter extends BaseAdapter<String> {
    private Context mContext;
    /**
     * When false, cells show their images but get no click listener; the one-argument constructor
     * keeps it true.
     */
    private boolean clickStatus = true;

    private int mMaxCount = -1; // -1 不限制

    public GridPicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public GridPicAdapter(Context context, boolean clickStatus) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
    }

    public GridPicAdapter(Context context, boolean clickStatus, int maxCount) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
        mMaxCount = maxCount;
    }

    /**
     * When set through setAllPic, the viewer gets this list instead of dataSet, but the position
     * still comes from the grid, so index i here should match cell i.
     */
    private List<String> allPics;

    public void setAllPic(List<String> allPics) {
        this.allPics = allPics;
    }

    @Override
    public int getCount() {
        if (dataSet == null) {
            return 0;
        }

        int count = dataSet.size();
        // Example: with mMaxCount 9 and 12 URLs, 9 cells show; with the default -1, or with 0, all
        // 12 show.
        if (mMaxCount > 0 && count > mMaxCount) {
            return mMaxCount;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {

        final ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes are ignored and the
            // grid supplies its own params.
            view = LayoutInflater.from(mContext).inflate(R.layout.post_item_pic, null);
            holder.ivPic = (ImageView) getViewById(view, R.id.iv_pic);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The image and click are bound only while the parent holds exactly position children,
        // e.g. position 2 is bound when the grid has 2 children; other calls return the view as it
        // is, with whatever image it already has.
        if (viewGroup.getChildCount() == position) {
            RequestBuilder<Drawable> requestBuilder =Glide.with(getContext())
                    .load(dataSet.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 0)).
                            error(R.drawable.ic_default_bg_photo);
            requestBuilder.into(holder.ivPic);
            
            if (clickStatus) {
                holder.ivPic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                        intent.putExtra("position", position);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("imageUrls", getArrayListUrls(allPics == null ? dataSet : allPics));
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    /**
     * Builds a new ArrayList because putStringArrayListExtra takes that type; null or empty input
     * gives an empty list.
     */
    public ArrayList<String> getArrayListUrls(List<String> arrayList) {
        ArrayList<String> urls = new ArrayList<String>();
        if (arrayList == null || arrayList.size() == 0) {
            return urls;
        }
        for (String obj : arrayList) {
            urls.add(obj);
        }
        return urls;
    }

    static class ViewHolder {
        ImageView ivPic;
    }
}
