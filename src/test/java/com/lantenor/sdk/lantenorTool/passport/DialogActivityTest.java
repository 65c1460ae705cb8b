/*
 * Opens DialogActivity with a promotype, title and message, and inspects the view it builds in
 * code and the "remind" preferences.
 */
package com.lantenor.sdk.lantenorTool.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message dialog the publisher's SDK opens over the game. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    /**
     * The activity is only created, not started or resumed. The checks rely on onCreate alone
     * building the view and finishing.
     */
    private static DialogActivity open(String promotype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("promotype", promotype).putExtra("title", "News").putExtra("msg", "A new season starts");
        return Robolectric.buildActivity(DialogActivity.class, intent).create().get();
    }

    @Test
    public void messageIsShownAndItsButtonClosesTheDialog() {
        DialogActivity activity = open("2");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog is the content's first child. Its children are read by position: title,
        // message, then button.
        LinearLayout dialog = (LinearLayout) content.getChildAt(0);
        assertEquals("News", ((TextView) dialog.getChildAt(0)).getText().toString());
        assertEquals("A new season starts", ((TextView) dialog.getChildAt(1)).getText().toString());
        ((Button) dialog.getChildAt(2)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderResetsItsCounterAndClosesWithoutAReceiverClass() {
        // commit() writes synchronously, so the 5 is in place before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("remind", Context.MODE_PRIVATE)
                .edit().putInt("frequence", 5).commit();
        DialogActivity activity = open("1");
        // The default -1 tells a reset counter of 0 apart from a key that was removed.
        assertEquals(0, activity.getSharedPreferences("remind", Context.MODE_PRIVATE).getInt("frequence", -1));
        assertTrue(activity.isFinishing());
    }
}
