package com.ralvavan.afdptemplatenextgen;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app as Robolectric hosts it. Each test is a new process for the app: the per-process
 * singletons it kept in a previous test are dropped. A device always has a native library folder,
 * which Robolectric leaves unset. The app then starts as it does on a device.
 */
public class HostApplication extends NextGenApplication {

    private static final String[] PROCESS_SINGLETONS = {
            "com.ralvavan.storekit.StoreKit#sInstance",
            "com.ralvavan.dp.kioskkit.KioskKitController#sInstance",
            "com.ralvavan.dp.kioskwidgets.push.PushController#sInstance",
            "com.ralvavan.dp.reader.annotations.oldbookmarks.database.DatabaseHelper#_instance",
            "com.ralvavan.dp.reader.annotations.oldbookmarks.database.DatabaseHelper#_bookmarkDao",
            "com.ralvavan.dp.reader.annotations.oldbookmarks.database.DatabaseHelper#_bookmarkNoteDao",
            "com.ralvavan.dp.reader.annotations.oldbookmarks.database.DatabaseHelper#_bookmarkIssueDao",
            "com.ralvavan.dp.reader.services.search.DocumentsIndexMangerClient#_instance",
            "com.ralvavan.utils.web.stream.ZaveStreamManager#_instance",
    };

    @Override
    public void onCreate() {
        try {
            for (String singleton : PROCESS_SINGLETONS) {
                String[] parts = singleton.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field apps = Class.forName("com.google.firebase.FirebaseApp").getDeclaredField("sApps");
            apps.setAccessible(true);
            ((java.util.List<?>) apps.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        File libs = new File(getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
    }
}
