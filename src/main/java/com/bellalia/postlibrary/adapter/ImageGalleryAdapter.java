/*
 * Backs a ViewPager in which each page shows one image from a list of URLs or local paths. Each
 * page is zoomable through a PhotoView attacher, and Universal Image Loader loads the image
 * asynchronously using one shared set of display options. instantiateItem builds a page, starts
 * the load and adds the page to the container. destroyItem removes that same view, and
 * isViewFromObject matches by identity because the page view itself is the key object. A tap on a
 * page finishes the activity given to the three-argument constructor.
 */
package com.bellalia.postlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.postlibrary.R;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {
	private final List<String> mImageUrls;
	private final Context mContext;
	/**
	 * Shared by every page: the view is cleared before each load, and an empty URI and a failed
	 * load both show the same fallback drawable.
	 */
	private final DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheInMemory(true)
		.cacheOnDisc(true)
        .resetViewBeforeLoading(true)
		.showImageForEmptyUri(R.drawable.image_download_fail_icon)
		.showImageOnFail(R.drawable.image_download_fail_icon)
		.build();
	private Activity mActivity;
	public ImageGalleryAdapter(Context context, List<String> imageUrls) {
		mImageUrls = imageUrls;
		mContext = context;
	}
	
	public ImageGalleryAdapter(Context context, Activity act, List<String> imageUrls) {
		mImageUrls = imageUrls;
		mContext = context;
		this.mActivity = act;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh layout is inflated on each call, so pages are never reused between positions.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_image, null);
		final View progress_bar = convertView.findViewById(R.id.progress_bar);
		PhotoView imageView = (PhotoView) convertView.findViewById(R.id.iv_photo);
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.setOnViewTapListener(new OnViewTapListener() {
			
			@Override
			public void onViewTap(View arg0, float arg1, float arg2) {
				// no activity is set when built without one
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		});
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The attacher is updated after the bitmap arrives so its zoom bounds match the
				// new image size. The progress bar is hidden when loading completes or fails.
				attacher.update();
				progress_bar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progress_bar.setVisibility(View.GONE);
			}
		};
		
		String imageUrl = mImageUrls.get(position);
		if (TextUtils.isEmpty(imageUrl)) {
			// A null or empty entry is passed as an empty string so the loader can show the
			// empty-URI drawable from the options.
			ImageLoader.getInstance().displayImage("", imageView, mImageOptions, listener);
		} else {
			if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file") && !imageUrl.startsWith("drawable")) {
				imageUrl = "file://" + imageUrl;
			}
			ImageLoader.getInstance().displayImage(imageUrl, imageView, mImageOptions, listener);
		}
		
		// The page view is returned as the key object, which destroyItem and isViewFromObject
		// depend on.
		container.addView(convertView, 0);
		return convertView;
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
