package com.bellalia.doctorhelper.ui.activity;

import com.bellalia.common.BellaLiaBaseActivity;

/**
 * Subclass of BellaLiaBaseActivity that adds no behavior of its own.
 */
public class BaseHelperActivity extends BellaLiaBaseActivity {

}
