/*
 * Drives MainActivity under Robolectric by clicking its buttons by their visible text, choosing
 * items in the dialogs they open, and then reading back both the TextView labels and the "value"
 * SharedPreferences file. launch() builds a fresh activity before every test, and the preferences
 * opened there are the ones the activity writes, so each pick is checked in storage and on screen.
 * The tests also check that the activity asks for Serviceo on launch and that getpkg resolves
 * every entry of items and nothing else.
 */
package com.lorvevik.swipechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity main;
    SharedPreferences value;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // and the service start is recorded before any test body runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must be the same file name and mode the activity writes to; a different name would
        // open an empty file and every getString would return null.
        value = main.getSharedPreferences("value", Context.MODE_PRIVATE);
    }

    /** Clicks the button with this word, as bound by the layout's android:onClick. */
    AlertDialog click(String word) {
        ArrayList<View> found = new ArrayList<>();
        // This search matches any view whose text contains the word, ignoring case, so "First App"
        // also hits the "FIRST APP: NONE" label.
        main.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The Button check keeps clicks off those labels.
        for (View v : found) if (v instanceof Button) v.performClick();
        // This is the newest dialog shown in the test, which is not necessarily one opened by this
        // click.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsNoAppsAndStartsTheService() {
        // Before anything is picked, both labels end in NONE.
        assertEquals("FIRST APP: NONE", label(R.id.t2));
        assertEquals("SECOND APP: NONE", label(R.id.t4));
        // Robolectric only records the start; the service itself is not created here.
        assertEquals(Serviceo.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pickFirstApp() {
        AlertDialog dialog = click("First App");
        assertEquals("Select First App", shadowOf(dialog).getTitle().toString());
        // The list has 13 entries, so index 12 is the last one.
        assertEquals(13, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(12);
        // The display name and the package are stored under separate keys: "firstapp" holds the
        // name and "first" holds the package.
        assertEquals("WhatsApp", value.getString("firstapp", null));
        assertEquals("com.whatsapp", value.getString("first", null));
        assertEquals("FIRST APP: WhatsApp", label(R.id.t2));
        assertEquals("Great, now try swiping left from the right benzel.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickSecondApp() {
        AlertDialog dialog = click("Second App");
        assertEquals("Select Second App", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(9);
        assertEquals("Telegram", value.getString("secondapp", null));
        assertEquals("org.telegram.messenger", value.getString("second", null));
        assertEquals("SECOND APP: Telegram", label(R.id.t4));
        // Picking the second app writes only the second pair of keys, so "first" stays unset.
        assertNull(value.getString("first", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void howItWorks() {
        AlertDialog dialog = click("How It Works");
        assertEquals("How It Works", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("the first app configured will be launched"));
    }

    @Test
    public void getpkgMapsEveryListedAppAndNothingElse() {
        // The item's name is the assertion message, so a failure names the entry that has no
        // package.
        for (CharSequence name : main.items) assertNotNull(name.toString(), main.getpkg(name));
        assertEquals("com.bbm", main.getpkg("BBM"));
        // A name outside items maps to null rather than to a default package.
        assertNull(main.getpkg("Skype"));
    }
}
