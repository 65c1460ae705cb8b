/*
 * Lets Robolectric's widget manager place a Widget, clicks its button and checks that the click
 * starts MainActivity through an immutable PendingIntent.
 */
package com.lantenor.empire.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.perception.soc.en.R;
import com.perception.soc.hk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget, as Android places it: its button opens the game. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void theWidgetsButtonOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update for a new widget id, inflating the layout whose
        // id is given.
        int id = widgets.createWidget(Widget.class, 2131427375);
        // The click fires the PendingIntent the widget set on the button. Robolectric records the
        // activity it starts.
        widgets.getViewFor(id).findViewById(R.id.button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // from target SDK 31 on a device refuses a PendingIntent that does not say its mutability
        PendingIntent tap = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertTrue("the tap's PendingIntent is immutable", tap != null && shadowOf(tap).isImmutable());
    }
}
