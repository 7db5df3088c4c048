package com.bellalia.router.simpleImpl;

import android.app.Application;

/**
 * The running application, for modules that don't know the app's own class.
 */
public class DApplicationLike {
    public static Application app;
}
