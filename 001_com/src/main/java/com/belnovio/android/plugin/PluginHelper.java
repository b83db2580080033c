/*
 * Static helpers that build dex class loaders for plugin jars, load and instantiate plugin classes
 * by reflection, and manage the folders that receive dex output. Each getClassLoader call takes a
 * new timestamp-named folder under cache/dex from getOutputFolder. cleanOutputFolder later deletes
 * such folders once they are more than a day from the current time. Loader creation prefers the
 * downloaded jar when it exists, falls back to the default jar, and retries up to three times.
 * Error reports from loader and class loading share one counter, so at most five are sent while
 * the class stays loaded.
 */
package com.belnovio.android.plugin;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

public class PluginHelper {
    /**
     * Shared by both getClassLoader overloads and loadClass; once it passes 5, failures are still
     * printed but no longer reported.
     */
    private static int mErrorTimes = 0;
    public static final String kTag = PluginHelper.class.getName();
    public static final String kDefaultNativelibPath = "/plugin/lib";
    public static int loadCount = 0;
    public static final String kDefaultDownloadExtension = ".download";

    /**
     * Deletes entries in cache/dex whose name, read as a millisecond timestamp, lies more than
     * 86400000 ms (one day) from now. A folder made 25 hours ago differs by 90000000 ms and is
     * removed, while one made 2 hours ago stays. Because Math.abs is used, folders stamped more
     * than a day in the future also go. Any error is reported and swallowed.
     */
    public static void cleanOutputFolder(Context cxt) {
        try {
            String path = cxt.getCacheDir().getAbsolutePath();
            File dir = new File(Utility.combinePath(path, "dex"));
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    long n = System.currentTimeMillis();
                    for (int i = 0; i < files.length; i++) {
                        long num = Utility.parseLong(files[i].getName());
                        if (Math.abs(n - num) > 86400000)
                            Utility.deleteFile(files[i]);
                    }
                }
            }
        } catch (Throwable er) {
            er.printStackTrace();
            CacheCleaner.reportError(Utility.getContext(), er);
        }

    }

    /**
     * A DexClassLoader is asked to resolve the library itself. Any other loader leads to a lookup
     * of lib<name>.so under files/plugin/lib, so name "player" looks for libplayer.so there. That
     * folder is created if missing, and null is returned when the file is absent.
     */
    public static String findNativeLib(String name, ClassLoader loader, Context cxt) {
        String ret = null;
        if (loader == null || !(loader instanceof DexClassLoader)) {
            String plguinPath = cxt.getFilesDir().getPath() + kDefaultNativelibPath;
            File libPath = new File(plguinPath);
            if (!libPath.exists()) {
                libPath.mkdirs();
            }
            String s = "lib" + name + ".so";
            File file = new File(libPath, s);
            if (file.exists())
                ret = file.getAbsolutePath();
        } else {
            ret = ((DexClassLoader) loader).findLibrary(name);
        }
        return ret;
    }

    /**
     * Returns null when neither jar exists. On API 9 and later the app's native library directory
     * becomes the native search path, while older releases get none.
     */
    private static final DexClassLoader getClassLoader(Context cxt, File defaultPlugin, File downloadPlugin, File outputFolder) {
        DexClassLoader ret = null;
        if (downloadPlugin.exists() && validDownloadedPlugin(downloadPlugin.getAbsolutePath())) {
            if (Build.VERSION.SDK_INT >= 9) {
                ret = new DexClassLoader(downloadPlugin.getAbsolutePath(),
                        outputFolder.getAbsolutePath(), cxt.getApplicationInfo().nativeLibraryDir,
                        cxt.getClassLoader());
            } else {
                ret = new DexClassLoader(downloadPlugin.getAbsolutePath(),
                        outputFolder.getAbsolutePath(), null,
                        cxt.getClassLoader());
            }
        } else if (defaultPlugin.exists()) {
            if (Build.VERSION.SDK_INT >= 9) {
                ret = new DexClassLoader(defaultPlugin.getAbsolutePath(),
                        outputFolder.getAbsolutePath(), cxt.getApplicationInfo().nativeLibraryDir,
                        cxt.getClassLoader());
            } else {
                ret = new DexClassLoader(defaultPlugin.getAbsolutePath(),
                        outputFolder.getAbsolutePath(), null,
                        cxt.getClassLoader());
            }
        }
        return ret;
    }

    /**
     * Same jar choice as the overload above, but the native search path is taken from the caller
     * unchanged.
     */
    private static final DexClassLoader getClassLoader(Context cxt, File defaultPlugin, File downloadPlugin, final String libPath, File outputFolder) {
        DexClassLoader ret = null;
        if (downloadPlugin.exists() && validDownloadedPlugin(downloadPlugin.getAbsolutePath())) {
            ret = new DexClassLoader(downloadPlugin.getAbsolutePath(),
                    outputFolder.getAbsolutePath(), libPath,
                    cxt.getClassLoader());
        } else if (defaultPlugin.exists()) {
            ret = new DexClassLoader(defaultPlugin.getAbsolutePath(),
                    outputFolder.getAbsolutePath(), libPath,
                    cxt.getClassLoader());
        }
        return ret;
    }

    /**
     * On API 9 and later the app's native library directory is put ahead of libPath, joined with
     * the path separator, so app libraries are searched first. Each of the three attempts uses a
     * fresh output folder, so a failure tied to one folder is not repeated. Only the last
     * exception is reported, and only when all attempts fail.
     */
    public static final ClassLoader getClassLoader(Context cxt, File defaultPlugin, File downloadPlugin, final String libPath) {
        ClassLoader ret = null;
        Exception er = null;
        String path = libPath;
        if (Build.VERSION.SDK_INT >= 9) {
            path = cxt.getApplicationInfo().nativeLibraryDir + File.pathSeparator + path;
        }
        for (int i = 0; i < 3; i++) {
            try {
                File outputFolder = getOutputFolder(cxt);
                ret = getClassLoader(cxt, defaultPlugin, downloadPlugin, path, outputFolder);
            } catch (Exception e) {
                er = e;
                er.printStackTrace();
            }
            if (ret != null)
                break;
        }
        if (ret == null && er != null && Utility.getContext() != null) {
            if (++mErrorTimes <= 5)
                CacheCleaner.reportError(Utility.getContext(), er);

        }
        return ret;
    }

    /**
     * Same retry and reporting rules as the overload above, with the native path chosen by API
     * level instead of given by the caller.
     */
    public static final ClassLoader getClassLoader(Context cxt, File defaultPlugin, File downloadPlugin) {
        ClassLoader ret = null;
        Exception er = null;
        for (int i = 0; i < 3; i++) {
            try {
                File outputFolder = getOutputFolder(cxt);
                ret = getClassLoader(cxt, defaultPlugin, downloadPlugin, outputFolder);
            } catch (Exception e) {
                er = e;
                e.printStackTrace();
            }
            if (ret != null)
                break;
        }
        if (ret == null && er != null && Utility.getContext() != null) {
            if (++mErrorTimes <= 5)
                CacheCleaner.reportError(Utility.getContext(), er);
        }
        return ret;
    }

    /**
     * Parameter types come from the runtime classes of the arguments, with null mapped to Object,
     * and an exact public constructor is tried first. findConstructor covers arguments whose
     * declared types are supertypes or primitives. A null paras array is treated as length 0. Any
     * reflective failure is printed and gives null.
     */
    public static final Object getInstance(Class cls, Object[] paras) {
        Object ret = null;
        try {
            int length = 0;
            if (paras != null) {
                length = paras.length;
            }
            Class[] paramTypes = new Class[length];
            for (int i = 0; i < length; i++) {
                if (paras[i] == null)
                    paramTypes[i] = Object.class;
                else
                    paramTypes[i] = paras[i].getClass();
            }
            Constructor ct = null;
            try {
                ct = cls.getConstructor(paramTypes);
            } catch (NoSuchMethodException nsme) {
                ct = findConstructor(cls, paras);
            }
            if (ct != null) {
                ct.setAccessible(true);
                ret = ct.newInstance(paras);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the first public constructor with matching arity whose parameters accept each
     * argument. A null argument fits any reference type. For a primitive, Array.get on a
     * one-element primitive array yields the boxed default: int.class gives Integer 0, so an
     * Integer argument matches an int parameter. Returns null if no constructor fits.
     */
    private static Constructor findConstructor(Class cls, Object[] paras) {
        int length = paras == null ? 0 : paras.length;
        for (Constructor c : cls.getConstructors()) {
            Class[] types = c.getParameterTypes();
            if (types.length != length)
                continue;
            boolean match = true;
            for (int i = 0; i < length && match; i++) {
                Class t = types[i];
                if (paras[i] == null)
                    match = !t.isPrimitive();
                else if (t.isPrimitive())
                    match = Array.get(Array.newInstance(t, 1), 0).getClass() == paras[i].getClass();
                else
                    match = t.isInstance(paras[i]);
            }
            if (match)
                return c;
        }
        return null;
    }

    /**
     * Tries cache/dex/<now in ms>, then the same under the temp path, then the temp path itself,
     * and reports which level failed. If the chosen folder still does not exist, it reports a
     * bucket for free space in the files directory: below 50 MB gives noexist_1, below 100 MB
     * gives noexist_2, otherwise noexist_0. The folder is returned even when it does not exist.
     */
    public static File getOutputFolder(Context cxt) {
        String path = cxt.getCacheDir().getAbsolutePath();
        File outputFolder = new File(Utility.combinePath(path,
                "dex/" + System.currentTimeMillis()));
        if (!outputFolder.exists()) {
            if (!outputFolder.mkdirs()) {
                CacheCleaner.reportEventLabel(cxt, "PluginFolderFailed", "cache");
                outputFolder = new File(Utility.combinePath(BaseSetting.getTempPath(),
                        "dex/" + System.currentTimeMillis()));
                if (!outputFolder.exists()) {
                    if (!outputFolder.mkdirs()) {
                        CacheCleaner.reportEventLabel(cxt, "PluginFolderFailed", "temp");
                        outputFolder = new File(BaseSetting.getTempPath());
                        if (!outputFolder.exists())
                            CacheCleaner.reportEventLabel(cxt, "PluginFolderFailed", "root");
                    }
                }
            }
        }
        if (!outputFolder.exists()) {
            long avaibleSize = 0;
            try {
                // If reading the space throws, the size stays 0 and the event lands in the
                // below-50 MB bucket.
                avaibleSize = cxt.getFilesDir().getUsableSpace() / 1024 / 1024;

            } catch (Throwable e) {

            }
            String type = "noexist_0";
            if (avaibleSize < 50)
                type = "noexist_1";
            else if (avaibleSize < 100)
                type = "noexist_2";
            CacheCleaner.reportEventLabel(cxt, "PluginFolderFailed", type);
        }
        return outputFolder;
    }

    /**
     * Throws IllegalArgumentException for a null loader or an empty name; class-not-found and cast
     * failures are reported within the shared limit and give null.
     */
    public static final Class loadClass(ClassLoader loader, String className) {
        Class ret = null;
        if (loader == null || Utility.stringIsEmpty(className)) {
            throw new IllegalArgumentException("class loader or class name  null");
        }
        try {
            ret = loader.loadClass(className);
        } catch (ClassCastException cce) {
            Utility.LogE(kTag,
                    "can not cast type ");
            cce.printStackTrace();
            if (++mErrorTimes <= 5 && Utility.getContext() != null)
                CacheCleaner.reportError(Utility.getContext(), cce);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (++mErrorTimes <= 5 && Utility.getContext() != null)
                CacheCleaner.reportError(Utility.getContext(), e);
        }
        return ret;
    }

    /**
     * Only checks that the file exists; its contents are not examined.
     */
    public static boolean validDownloadedPlugin(String path) {
        return Utility.isFileExists(path);
    }
}
