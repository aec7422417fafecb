/*
 * Puts the app's private "jni" directory at the front of the native library search path of the
 * app's PathClassLoader, using reflection on BaseDexClassLoader's private pathList.
 * installNativeLibraryPath is the entry point; it runs only when BaseDexClassLoader exists and
 * prints and drops any exception. addNativeLibraryDir handles two layouts of
 * nativeLibraryDirectories, a File array or an ArrayList, and in the list case also rebuilds
 * nativeLibraryPathElements. Either way it then runs chmod 755 on the directory.
 */
package com.ralnenix.karaoke.tv;

import android.app.Application;
import android.content.Context;


import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NativeLibraryPathInstaller {
    /**
     * Reads the private pathList field declared on BaseDexClassLoader from the given loader.
     */
    private static Object getPathList(Object baseDexClassLoader)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchFieldException {
        return getFieldValue(baseDexClassLoader,
                Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * getDeclaredField only sees fields declared on clazz itself, so the caller must pass the
     * class that declares the field, or NoSuchFieldException is thrown.
     */
    private static Object getFieldValue(Object obj, Class clazz, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Any exception, including a ClassCastException when the loader is not a PathClassLoader, is
     * printed and dropped, leaving the search path as it was or partly changed.
     */
    public static void installNativeLibraryPath(Application app) {
        if (isDalvikAvailable()) {
            try {
                addNativeLibraryDir(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static void addNativeLibraryDir(Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        //获取了PathClassLoader里面的pathList！
        Object pathList = getPathList(pathClassLoader);
        Field systemNativeLibraryDirectories = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
        systemNativeLibraryDirectories.setAccessible(true);
        Object fieldNativeLibraryDir = systemNativeLibraryDirectories.get(pathList);

        // File array layout: a new array one longer is filled with the jni directory first and the
        // old entries shifted up by one, e.g. [a, b] becomes [jni, a, b], then stored back into
        // the field.
        if (fieldNativeLibraryDir instanceof File[]) {
            File[] fileNativeLibraryDir = (File[]) systemNativeLibraryDirectories.get(pathList);
            Object structArray = Array.newInstance(File.class, fileNativeLibraryDir.length + 1);
            // getDir creates the directory when it does not yet exist.
            File file = new File(context.getDir("jni", Context.MODE_WORLD_READABLE).getPath());
            Array.set(structArray, 0, file);
            com.ralnenix.logging.Logger.errorFormatted("ndk=jni=1=" + Array.get(structArray, 0), new Object[0]);
            for (int i = 1; i < fileNativeLibraryDir.length + 1; ++i) {
                Array.set(structArray, i, fileNativeLibraryDir[i - 1]);
                com.ralnenix.logging.Logger.errorFormatted("ndk=jni=1=" + Array.get(structArray, i), new Object[0]);
            }
            systemNativeLibraryDirectories.set(pathList, structArray);
        } else if (fieldNativeLibraryDir instanceof ArrayList) {
            ArrayList<File> fileNativeLibraryDir = (ArrayList<File>) systemNativeLibraryDirectories.get(pathList);
            try {
                fileNativeLibraryDir.add(0, new File(context.getDir("jni", Context.MODE_PRIVATE).getPath()));
                systemNativeLibraryDirectories.set(pathList, fileNativeLibraryDir);
                // Library lookup searches nativeLibraryPathElements, which the platform built from
                // these directories and the system ones, so it is built again from both.
                ArrayList<File> allNativeLibraryDirs = new ArrayList<File>(fileNativeLibraryDir);
                // The field is read from pathList's own class because getFieldValue only looks at
                // fields declared there.
                allNativeLibraryDirs.addAll((List<File>) getFieldValue(pathList, pathList.getClass(), "systemNativeLibraryDirectories"));
                Object pathElements;
                try {
                    Method makePathElements = pathList.getClass().getDeclaredMethod("makePathElements", List.class);
                    makePathElements.setAccessible(true);
                    // makePathElements is static, hence the null receiver.
                    pathElements = makePathElements.invoke(null, allNativeLibraryDirs);
                } catch (NoSuchMethodException e) {
                    // Older platforms' method also takes the optimized directory and a list for
                    // suppressed exceptions.
                    Method makePathElements = pathList.getClass().getDeclaredMethod("makePathElements", List.class, File.class, List.class);
                    makePathElements.setAccessible(true);
                    pathElements = makePathElements.invoke(null, allNativeLibraryDirs, null, new ArrayList<IOException>());
                }
                // The rebuilt elements replace the old ones on the live pathList.
                Field nativeLibraryPathElements = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
                nativeLibraryPathElements.setAccessible(true);
                nativeLibraryPathElements.set(pathList, pathElements);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Runs for either layout, and also when the field is neither type; the Process returned by
        // exec is neither waited for nor checked.
        try {
            String cmd = "chmod 755 " + new File(context.getDir("jni", Context.MODE_PRIVATE).getPath()).getAbsolutePath();
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when BaseDexClassLoader can be loaded by name, false on ClassNotFoundException.
     */
    private static boolean isDalvikAvailable() {
        boolean isDalvikAvailable = false;
        try {
            Class.forName("dalvik.system.BaseDexClassLoader");
            isDalvikAvailable = true;
        } catch (ClassNotFoundException e) {
        }
        return isDalvikAvailable;
    }
}
