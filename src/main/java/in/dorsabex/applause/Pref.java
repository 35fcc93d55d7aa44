/*
 * Preference screen that pairs the two hand-colour checkboxes so choosing one clears the other,
 * and returns to MainActivity from a back item. Click listeners re-check the tapped box, and
 * change listeners check the chosen box and clear the other before accepting the change. The
 * values are stored under checkboxPref and checkboxPref2, which MainActivity.getPrefs reads from
 * the default shared preferences.
 */
package in.dorsabex.applause;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class Pref extends PreferenceActivity {

	CheckBoxPreference whiteCheck, blackCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);

		whiteCheck = (CheckBoxPreference) findPreference("checkboxPref");
		blackCheck = (CheckBoxPreference) findPreference("checkboxPref2");


		whiteCheck
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						// Tapping an already checked box would uncheck it; this puts it back.
						whiteCheck.setChecked(true);

						return false;
					}
				});

		blackCheck
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						blackCheck.setChecked(true);

						return false;
					}
				});

		whiteCheck
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Choosing white clears black; returning true lets the framework apply and
						// store the new value.
						whiteCheck.setChecked(true);
						blackCheck.setChecked(false);

						return true;
					}
				});

		blackCheck
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						whiteCheck.setChecked(false);
						blackCheck.setChecked(true);
						return true;
					}
				});

		// Starts MainActivity explicitly, which reads the saved colour in onCreate, and finishes
		// this screen so Back does not return here.
		Preference customPref = findPreference("backKey");
		customPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						SharedPreferences customSharedPreference = getSharedPreferences(
								"myCustomSharedPrefs", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = customSharedPreference
								.edit();
						editor.commit();
						Intent intent = new Intent(Pref.this,
								MainActivity.class);
						Pref.this.startActivity(intent);
						Pref.this.finish();
						return true;
					}

				});
	}

}
