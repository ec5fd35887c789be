package com.calrenor.palm.kitchen;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.calrenor.palm.kitchen.application.ZApplication;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.common.lib.gallery.MediaFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own ZApplication, started as on a device, where an installed package is signed:
 * Robolectric's package has no signature, so this gives it a test certificate before the app starts.
 * Each test is a new process: the app's singletons of a test before are dropped.
 */
public class TestZApplication extends ZApplication {
    @Override
    public void onCreate() {
        try (InputStream in = getClass().getResourceAsStream("/cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
            info.signatures = new Signature[]{new Signature(out.toByteArray())};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (Field field : ZFactoryImpl.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive() && field.getType() != String.class) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        MediaFactory.mediaFactory = null;
        AppRun.server();
        super.onCreate();
    }
}
