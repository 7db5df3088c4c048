package com.bellalia.common.widget;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * Base of the plain screens that lay out their own title bar; everything they use (mDialog,
 * showDilog, dismissDialog, getViewById) comes from BellaLiaBaseActivity.
 */
public class DcBaseActivity extends BellaLiaBaseActivity {
}
