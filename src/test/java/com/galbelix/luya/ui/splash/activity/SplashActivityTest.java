package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertTrue;

import com.galbelix.luya.base.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theAppStartsOnItsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(controller.get().getWindow().getDecorView().isShown());
    }
}
