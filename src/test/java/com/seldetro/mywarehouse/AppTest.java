package com.seldetro.mywarehouse;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests share: the app, its preferences, and starting and reading the screens that it joins. */
abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() {
        return app.getSharedPreferences("Ware_house_area", Context.MODE_PRIVATE);
    }

    /** Runs what the main looper has queued for the next second: layouts, dialogs, Snackbars. */
    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The activity that this one started last, or null. */
    static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts and shows the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static MainActivity startMain() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(id);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The names that the list shows, top to bottom: the sub-category, or a note's header. */
    static List<String> shown(MainActivity main) {
        List<String> names = new ArrayList<>();
        ListView list = main.findViewById(R.id.password_list);
        if (list.getVisibility() == View.VISIBLE)
            for (int i = 0; i < list.getChildCount(); i++)
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.sub_category)).getText().toString());
        return names;
    }

    /** The list's row that shows this name. */
    static View row(MainActivity main, String name) {
        int position = shown(main).indexOf(name);
        if (position < 0)
            throw new AssertionError("no row " + name);
        return ((ListView) main.findViewById(R.id.password_list)).getChildAt(position);
    }
}
