package com.bellalia.doctorunion.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.router.union.proxy.UnionPaths;

/** The app's picture viewer under the union's route: "imageUrls" paged from "position". */
@Route(path = UnionPaths.ActivityUnionImgViewer.PATH)
public class UnionImgViewerActivity extends MultiImageViewerActivity {
}
