package com.bellalia.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.utils.Consts;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter.init() finds its generated ARouter$$Root/Providers/Interceptors classes by scanning the APK's dex
 * files. On a JVM host (Robolectric) there is no dex, so nothing is found. ARouter also keeps the list it found
 * in its own SharedPreferences cache (public constants in {@link Consts}) and, when not in debug mode and the
 * app version is unchanged, reads it from there instead of scanning. This fills that cache from the class path.
 * On a device the class path can't be listed, so this does nothing and ARouter scans as usual.
 */
public final class ArouterJvmBootstrap {
    private ArouterJvmBootstrap() {
    }

    /** Call before ARouter.init(app); don't call ARouter.openDebug() before init on the JVM (debug forces a rescan). */
    public static void seedRouteCache(Context context) {
        Set<String> names = generatedRouteClasses(context.getClassLoader());
        if (names.isEmpty()) {
            return;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences sp = context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
            sp.edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, names)
                    .putString(Consts.LAST_VERSION_NAME, pi.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, pi.versionCode)
                    .commit();
        } catch (Exception e) {
            // no package info: ARouter scans as usual
        }
    }

    private static Set<String> generatedRouteClasses(ClassLoader cl) {
        Set<String> out = new HashSet<>();
        String pkg = Consts.ROUTE_ROOT_PAKCAGE;
        String dir = pkg.replace('.', '/');
        String prefix = pkg + "." + Consts.SDK_NAME + Consts.SEPARATOR;  // ...routes.ARouter$$
        try {
            for (Enumeration<URL> e = cl.getResources(dir); e.hasMoreElements(); ) {
                URL u = e.nextElement();
                if ("file".equals(u.getProtocol())) {
                    File[] files = new File(u.toURI()).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            add(out, prefix, pkg + "." + f.getName());
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> je = jar.entries(); je.hasMoreElements(); ) {
                            String n = je.nextElement().getName();
                            if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
                                add(out, prefix, n.replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // not listable (a device): leave it to ARouter's own scan
        }
        return out;
    }

    private static void add(Set<String> out, String prefix, String fileName) {
        if (!fileName.endsWith(".class")) {
            return;
        }
        String cls = fileName.substring(0, fileName.length() - ".class".length());
        if (cls.startsWith(prefix + Consts.SUFFIX_ROOT) || cls.startsWith(prefix + Consts.SUFFIX_PROVIDERS)
                || cls.startsWith(prefix + Consts.SUFFIX_INTERCEPTORS)) {
            out.add(cls);
        }
    }
}
