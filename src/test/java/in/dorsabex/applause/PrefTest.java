/*
 * Robolectric tests for the settings screen, opened the way a user does from the main screen's
 * icon, covering the two hand-colour checkboxes and the back row. The colour checks read both the
 * on-screen checkbox state and the stored default shared preferences. The last test sends a black
 * choice back to a new main screen and checks its clapping frames.
 */
package in.dorsabex.applause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {

	/**
	 * Gives each clip's data source empty media info, since openSettings launches the main screen
	 * and its players first.
	 */
	@Before
	public void knowTheClips() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Opens settings from the main screen's icon, as the user does. */
	static Pref openSettings() {
		MainActivity main = MainActivityTest.launch().get();
		main.findViewById(R.id.handSetting).performClick();
		// The main screen closes itself when settings open, so the started intent is read from its
		// shadow.
		assertTrue(main.isFinishing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Pref.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		Pref pref = Robolectric.buildActivity(Pref.class, intent).setup().get();
		// Runs work posted to the main looper during setup, so the list rows can be read right
		// after this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return pref;
	}

	/** Clicks the row of the preference with this key in the settings list. */
	static void click(Pref pref, String key) {
		// The row is matched by identity with the Preference object, and performItemClick is given
		// a null view with position and id both i, which the list's item click listener receives
		// as a user click would.
		ListView list = pref.getListView();
		Preference preference = pref.findPreference(key);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no adapter row holds that preference.
		throw new AssertionError("no row for " + key);
	}

	static void assertChosen(Pref pref, boolean white) {
		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(pref);
		assertEquals(white, ((CheckBoxPreference) pref.findPreference("checkboxPref")).isChecked());
		assertEquals(!white, ((CheckBoxPreference) pref.findPreference("checkboxPref2")).isChecked());
		// The fallback values are the opposite of the expected ones, so a key that was never
		// stored fails the check instead of passing by default.
		assertEquals(white, stored.getBoolean("checkboxPref", !white));
		assertEquals(!white, stored.getBoolean("checkboxPref2", white));
	}

	@Test
	public void settingsIconOpensPrefWithWhiteChosen() {
		Pref pref = openSettings();
		assertTrue(((CheckBoxPreference) pref.findPreference("checkboxPref")).isChecked());
		assertFalse(((CheckBoxPreference) pref.findPreference("checkboxPref2")).isChecked());
	}

	@Test
	public void clickingAColourChoosesItAndKeepsOneChosen() {
		Pref pref = openSettings();
		click(pref, "checkboxPref2");
		assertChosen(pref, false);
		// Clicking the colour already chosen leaves it chosen, so the two boxes are never both
		// cleared.
		click(pref, "checkboxPref2");
		assertChosen(pref, false);
		click(pref, "checkboxPref");
		assertChosen(pref, true);
		click(pref, "checkboxPref");
		assertChosen(pref, true);
	}

	@Test
	public void backOpensMainScreenWithTheChosenHands() {
		Pref pref = openSettings();
		click(pref, "checkboxPref2");
		click(pref, "backKey");
		assertTrue(pref.isFinishing());
		Intent intent = shadowOf(pref).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// hands_black1 as the idle background shows the stored black choice took effect on create,
		// before any touch.
		assertEquals(R.drawable.hands_black1,
				MainActivityTest.resId(main.findViewById(R.id.handImage2).getBackground()));
		MainActivityTest.clap(main, main.mp, R.drawable.hands_black1, R.drawable.hands_black2,
				R.drawable.hands_black3, R.drawable.hands_black4, R.drawable.hands_black3,
				R.drawable.hands_black2);
	}
}
