/*
 * Boots the launcher activity under Robolectric, then repeatedly advances the main looper, takes
 * whatever activity the current screen started, and builds that one in turn, printing each hop.
 * When a screen starts nothing after five simulated seconds, it is the first screen that waits for
 * the user. print then walks that screen's view tree depth first, writing each visible text view's
 * text, or its hint when the text is empty. activityClass turns a started intent's component name
 * back into a class, so the next screen can be built from that same intent.
 */
package com.valredex.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredex.payments.utility.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from its LAUNCHER activity, follows the screens it opens by
 * itself, and prints what the first screen that waits for the user shows
 * (README: mvn -B -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next;
        while (true) {
            // Runs main-looper tasks due within five simulated seconds, so delayed starts such as
            // timers fire before the check below; without it a delayed hop would be missed and the
            // loop would stop early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // getNextStartedActivity consumes the recorded intent, so each hop is seen once; null
            // means the current screen started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getShortClassName());
            // Building with the started intent hands the new screen its extras, as a real start
            // would.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE (INVISIBLE or GONE) stops the walk, so its children are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so blank input fields still show what they ask
            // for; EditText and Button are TextView subclasses and are printed as well.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component for getComponent to give a class name;
            // the cast is unchecked, so a class that is not an activity would only fail when it is
            // built.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
