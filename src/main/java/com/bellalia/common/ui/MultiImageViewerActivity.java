package com.bellalia.common.ui;

/**
 * Full-screen pictures to page through: extras "imageUrls" (string list) and "position" (the one
 * shown first); the post module's viewer under the name the other modules use.
 */
public class MultiImageViewerActivity extends com.bellalia.postlibrary.activity.MultiImageViewerActivity {
}
