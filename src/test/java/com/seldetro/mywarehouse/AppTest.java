package com.seldetro.mywarehouse;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the app, its preferences, and starting the screens that the app starts. */
abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() {
        return app.getSharedPreferences("Ware_house_area", Context.MODE_PRIVATE);
    }

    /** The activity that this one started last, after the main looper has run, or null. */
    static Intent nextStarted(Activity activity) {
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts and shows the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
