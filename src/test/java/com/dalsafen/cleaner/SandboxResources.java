package com.dalsafen.cleaner;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host fix for tests: Resources made with the public (assets, metrics, configuration) constructor,
 * as Res (BaseActivity's resources) is, take the system class loader for the framework drawables
 * named by class (the progress spinner of every ProgressDialog). On a phone that loader sees the
 * framework; on the test JVM it holds the uninstrumented android-all jar, whose classes are not
 * Robolectric's, so the inflation fails. This gives those Resources the framework's own loader.
 */
@Implements(Resources.class)
public class SandboxResources extends ShadowResources {
    @RealObject private Resources resources;

    @Implementation
    protected void __constructor__(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        Shadow.invokeConstructor(Resources.class, resources, ClassParameter.from(AssetManager.class, assets),
                ClassParameter.from(DisplayMetrics.class, metrics), ClassParameter.from(Configuration.class, config));
        ReflectionHelpers.setField(Resources.class, resources, "mClassLoader", Resources.class.getClassLoader());
    }
}
