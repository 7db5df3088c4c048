/*
 * Lets a user gather up to nine pictures, or one video, in a four-column grid and upload them
 * through the host. The adapter's items list is the one shared state: the add cell opens the
 * gallery, onActivityResult_2 appends the picked files, videoModel builds video items the host can
 * put in with setData, and startUpload walks the list. Each upload step waits for the host's
 * callback before starting the next item. Progress and resulting urls are written back into the
 * items and redrawn.
 */
package com.bellalia.wechatpicker.widet;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.postlibrary.R;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.VideoInfoModel;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of up to nine pictures, or one video, with an add cell that opens the device's gallery.
 * The host uploads the items one after another (PhotoUploadInterface) when startUpload is called.
 */
public class WechatPickerView extends GridView {
    /**
     * Lets onActivityResult_2 tell its own gallery result from other results the activity
     * receives.
     */
    private static final int REQUEST_PICK = 7301;
    /**
     * Cap on items: the add cell disappears at nine, and picks beyond it are dropped.
     */
    private static final int MAX_PICTURES = 9;
    private final AddAdapter mAdapter = new AddAdapter();
    /**
     * Both are set by setUiAndListener; without the activity the add cell does nothing, and
     * startUpload calls mListener directly.
     */
    private Activity mActivity;
    private PhotoUploadInterface mListener;

    public WechatPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell is the one right after the last item, and it exists only while
                // getCount adds it.
                if (position == mAdapter.items.size() && mActivity != null) {
                    // Lets the gallery return several images at once; they come back as ClipData.
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    mActivity.startActivityForResult(pick, REQUEST_PICK);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // shows every row (it sits in a scrolling page)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setUiAndListener(Activity activity, PhotoUploadInterface listener) {
        mActivity = activity;
        mListener = listener;
    }

    public AddAdapter getAddAdapter() {
        return mAdapter;
    }

    public List<WechatPickerModel> getDatas() {
        return mAdapter.items;
    }

    /** Starts uploading the local items; false (and nothing happens) when none needs it. */
    public boolean startUpload() {
        // An item needs uploading when its path is non-empty and not an http url; items already on
        // the server do not count here, yet they are still passed to onNext below.
        boolean local = false;
        for (WechatPickerModel m : mAdapter.items) {
            local |= !TextUtils.isEmpty(m.localPath) && !m.localPath.startsWith("http");
        }
        if (!local) {
            return false;
        }
        // onStart gets the count of all items, remote ones included, matching the indices onNext
        // will see.
        mListener.onStart(mAdapter.items.size());
        // A one-cell array, so the callbacks below can add to one success count across the whole
        // chain.
        uploadFrom(0, new int[1]);
        return true;
    }

    private void uploadFrom(final int index, final int[] succeeded) {
        // An index past the end closes the chain: with 3 items, the host's third onComplete calls
        // uploadFrom(3), which reports the success total and the live list.
        if (index == mAdapter.items.size()) {
            mListener.onComplete(succeeded[0], mAdapter.items);
            return;
        }
        // The next item starts only when the host calls onComplete for this one; if it never does,
        // the chain stops here.
        mListener.onNext(index, mAdapter.items.get(index), new PhotoUploadInterface.PhotoStateInterface() {
            @Override
            public void onComplete(int i, boolean success, String url, WechatPickerModel model) {
                if (success) {
                    // The uploaded url goes into uploadId, which getView shows when localPath is
                    // empty.
                    model.uploadId = url;
                    succeeded[0]++;
                }
                if (model != null) {
                    // -1 means no upload in progress, which removes the percentage from the cell.
                    model.progress = -1;
                }
                mAdapter.notifyDataSetChanged();
                uploadFrom(index + 1, succeeded);
            }

            @Override
            public void onProgress(int percent, WechatPickerModel model) {
                // Shown as, for example, "45%" over the cell until the item completes.
                model.progress = percent;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Takes the gallery's answer to the add cell; false when the result is not the picker's. */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Other request codes are left to the caller; this one counts as handled even when the
        // pick was cancelled.
        if (requestCode != REQUEST_PICK) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            // Several picks arrive as ClipData, a single one as getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                String path = localPath(uri);
                // Only what fits under nine is kept, earlier keeps counted: with 7 items and 4
                // picks, the first two readable picks are added, and an unreadable pick (null
                // path) takes no slot.
                if (path != null && mAdapter.items.size() + paths.size() < MAX_PICTURES) {
                    paths.add(path);
                }
            }
            mAdapter.addImageDatas(paths);
        }
        return true;
    }

    /** The picked file's path; a content uri is copied into the cache first. */
    private String localPath(Uri uri) {
        // A file uri already is a path; anything else, such as a content uri, is read through the
        // resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver cr = getContext().getContentResolver();
        // A new cache name for each pick; the ending is .gif only when the resolver reports
        // image/gif, and .jpg for every other type.
        File file = new File(getContext().getCacheDir(), "pick_" + System.nanoTime() + ("image/gif".equals(cr.getType(uri)) ? ".gif" : ".jpg"));
        try (InputStream in = cr.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure, including a stream that cannot be opened, gives null, which
            // onActivityResult_2 skips.
            return null;
        }
    }

    /** An item for a local video: its size, suffix, type, duration and first frame (saved in the cache). */
    public static WechatPickerModel videoModel(Context context, String path) {
        WechatPickerModel model = new WechatPickerModel();
        model.localPath = path;
        model.fileType = WechatPickerModel.FILE_TYPE_VIDEO;
        VideoInfoModel info = new VideoInfoModel();
        // File.length gives the size in bytes, 0 when the file cannot be read.
        info.size = String.valueOf(new File(path).length());
        // Text after the last dot: "/sdcard/a.mp4" gives "mp4", and a path without a dot gives an
        // empty suffix.
        info.suffix = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : "";
        // The value kept when the metadata cannot be read.
        info.longTime = "0";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds to whole seconds: "12500" becomes "12", and a missing duration gives
            // "0".
            info.longTime = String.valueOf(ms == null ? 0 : Long.parseLong(ms) / 1000);
            // The frame the retriever picks is saved as an 80-quality JPEG in the cache, so the
            // grid can load it from a path.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                File file = new File(context.getCacheDir(), "frame_" + System.nanoTime() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                info.localFirstFrame = file.getPath();
            }
        } catch (Exception e) {
            // not a readable video: no type, duration or frame
        } finally {
            try {
                // Runs whether the read worked or not, so the retriever is always released.
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        model.setVideoInfo(info);
        return model;
    }

    /** The grid's cells: the items, then the add cell while more may be added. */
    public class AddAdapter extends BaseAdapter {
        /**
         * Shared with the outer view: the click handler, startUpload and getDatas all work on this
         * very list.
         */
        final List<WechatPickerModel> items = new ArrayList<>();

        /**
         * Replaces the items with the given list's contents; the caller's list object itself is
         * not kept.
         */
        public void setData(List<WechatPickerModel> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        /** Adds pictures by path (local files, or urls already on the server). */
        public void addImageDatas(List<String> paths) {
            for (String path : paths) {
                WechatPickerModel model = new WechatPickerModel();
                model.localPath = path;
                items.add(model);
            }
            notifyDataSetChanged();
        }

        /**
         * The grid is in video mode when its first item is a video; then no add cell is offered.
         */
        public boolean isVideo() {
            return !items.isEmpty() && items.get(0).isVideo();
        }

        @Override
        public int getCount() {
            // The items plus the add cell, unless in video mode or full: 3 pictures give 4 cells,
            // 9 give 9, one video gives 1.
            return items.size() + (isVideo() || items.size() >= MAX_PICTURES ? 0 : 1);
        }

        @Override
        public Object getItem(int position) {
            // Null marks the add cell for getView.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            // A new cell holds an ImageView at child 0 and a TextView overlay at child 1; recycled
            // cells keep that layout, which the lookups below rely on.
            if (cell == null) {
                cell = new FrameLayout(getContext());
                int size = getResources().getDimensionPixelSize(R.dimen.post_picker_cell);
                cell.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                TextView tv = new TextView(getContext());
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                cell.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView tv = (TextView) cell.getChildAt(1);
            WechatPickerModel m = (WechatPickerModel) getItem(position);
            if (m == null) {
                // Cancels any image still loading into a recycled cell, so it cannot cover the add
                // icon.
                Glide.with(getContext()).clear(iv);
                iv.setImageResource(R.drawable.post_picker_add);
                tv.setText("");
            } else {
                VideoInfoModel v = m.getVideoInfo();
                // A video shows its local first frame, else the uploaded one; a picture shows its
                // local path, else the uploaded url in uploadId.
                Object shown = m.isVideo() && v != null ? (v.localFirstFrame != null ? v.localFirstFrame : v.firstFrame)
                        : (TextUtils.isEmpty(m.localPath) ? m.uploadId : m.localPath);
                Glide.with(getContext()).load(shown).error(R.drawable.post_picker_add).into(iv);
                // The percentage while uploading, a play mark on an idle video, nothing on an idle
                // picture.
                tv.setText(m.progress >= 0 ? m.progress + "%" : m.isVideo() ? "▶" : "");
            }
            return cell;
        }
    }
}
