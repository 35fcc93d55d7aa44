/*
 * Plays one of eight sound clips for as long as a finger is held on the screen, with a
 * clapping-hands frame animation in the chosen colour. onCreate reads the colour preference
 * through getPrefs, creates one prepared MediaPlayer per clip and installs a touch listener on the
 * root layout. The Prev and Next buttons move currentIndex through soundList, and the touch
 * listener uses that index to pick among mp to mp7, so both lists must stay in the same order. The
 * settings icon closes this activity and opens the preference screen, which later starts a fresh
 * MainActivity that reads the new colour.
 */
package in.dorsabex.applause;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ResourceAsColor")
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Player n plays the clip named at position n of soundList, from mp for index 0 to mp7 for
	 * index 7.
	 */
	MediaPlayer mp, mp1, mp2, mp3, mp4, mp5, mp6, mp7;
	Button next, prev;
	private ImageView handImages1, handImages2, setting;
	AnimationDrawable animation, animation1;
	/**
	 * After getPrefs at most one of these is true; if both are false, no animation runs but the
	 * sound still plays.
	 */
	boolean whiteHands, blackHands;
	boolean click, mute;
	TextView soundName;
	private com.google.ads.AdView adView;
	/**
	 * Display order, matched by position to mp through mp7.
	 */
	private ArrayList<String> soundList = new ArrayList<String>(Arrays.asList(
			"Crowd Cheering", "Crowd Laughing", "Laughter", "Polite Applause",
			"Short Applause", "Whistle Clap", "Woah Clap", "Yeah Clap"));
	/**
	 * Stays within 0 to soundList.size() - 1 because onClick checks both bounds before stepping.
	 */
	int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		next = (Button) findViewById(R.id.btnNext);
		prev = (Button) findViewById(R.id.btnPrev);
		soundName = (TextView) findViewById(R.id.tvText);
		handImages1 = (ImageView) findViewById(R.id.handImage1);
		handImages2 = (ImageView) findViewById(R.id.handImage2);
		setting = (ImageView) findViewById(R.id.handSetting);
		// Must run before the colour checks and the touch listener below, which read whiteHands
		// and blackHands.
		getPrefs();
		// Create the banner AdView, add it to the layout and load a request.
		adView = new com.google.ads.AdView(this, com.google.ads.AdSize.BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		LinearLayout layout = (LinearLayout) findViewById(R.id.adBottom);
		layout.addView(adView);
		adView.loadAd(new com.google.ads.AdRequest());
		// Button Listeners
		next.setOnClickListener(this);
		prev.setOnClickListener(this);
		setting.setOnClickListener(this);

		// Index 0 has no previous sound, so Prev starts hidden.
		prev.setVisibility(View.INVISIBLE);

		mute = false;

		handImages2.setBackgroundResource(R.drawable.hands_white1);
		animation = new AnimationDrawable();
		animation1 = new AnimationDrawable();

		// A missing or unreadable font asset only logs the stack trace, and the text keeps its
		// default typeface.
		try {
			Typeface typeFace = Typeface.createFromAsset(getAssets(),
					"Victor.otf");
			soundName.setTypeface(typeFace);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MediaPlayer.create returns prepared players, so the touch handler can call start()
		// directly.
		mp = MediaPlayer.create(this, R.raw.crowd_cheering);
		mp1 = MediaPlayer.create(this, R.raw.crowd_laughing);
		mp2 = MediaPlayer.create(this, R.raw.laughter);
		mp3 = MediaPlayer.create(this, R.raw.polite_applause);
		mp4 = MediaPlayer.create(this, R.raw.short_applause);
		mp5 = MediaPlayer.create(this, R.raw.whistle_clap);
		mp6 = MediaPlayer.create(this, R.raw.woah_clap);
		mp7 = MediaPlayer.create(this, R.raw.yeah_clap);

		// Replaces the white still image set above when black hands are chosen.
		if (whiteHands) {
			handImages2.setBackgroundResource(R.drawable.hands_white1);
		} else if (blackHands) {
			handImages2.setBackgroundResource(R.drawable.hands_black1);
		}

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.viewGroup);
		rl.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// On press, hide the still image, loop frames 1-2-3-4-3-2 at 100 ms each (600 ms
				// per cycle), and start the clip for currentIndex.
				case MotionEvent.ACTION_DOWN:
					if (whiteHands) {
						Log.i("onTouch", "press1");
						handImages1.setVisibility(View.INVISIBLE);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white1), 100);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white2), 100);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white3), 100);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white4), 100);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white3), 100);
						animation.addFrame(getResources().getDrawable(
								R.drawable.hands_white2), 100);
						animation.setOneShot(false);
						handImages2.setBackgroundDrawable(animation);
						animation.start();
					} else if (blackHands) {
						handImages1.setVisibility(View.INVISIBLE);
						Log.i("onTouch", "press2");
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black1),
								100);
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black2),
								100);
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black3),
								100);
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black4),
								100);
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black3),
								100);
						animation1.addFrame(
								getResources()
										.getDrawable(R.drawable.hands_black2),
								100);
						animation1.setOneShot(false);
						handImages2.setBackgroundDrawable(animation1);
						animation1.start();
					}
					
					// currentIndex holds one value from 0 to 7, so exactly one of these branches
					// runs.
					if (currentIndex == 0) {
						mp.start();
					}
					if (currentIndex == 1) {
						mp1.start();
					}
					if (currentIndex == 2) {
						mp2.start();
					}
					if (currentIndex == 3) {
						mp3.start();
					}
					if (currentIndex == 4) {
						mp4.start();
					}
					if (currentIndex == 5) {
						mp5.start();
					}
					if (currentIndex == 6) {
						mp6.start();
					}
					if (currentIndex == 7) {
						mp7.start();
					}
					break;

				// pause rather than stop keeps the player prepared and at its position, so the
				// next press resumes the clip where it left off.
				case MotionEvent.ACTION_UP:
					if (currentIndex == 0) {
						mp.pause();
					}
					if (currentIndex == 1) {
						mp1.pause();

					}
					if (currentIndex == 2) {
						mp2.pause();
					}
					if (currentIndex == 3) {
						mp3.pause();
					}
					if (currentIndex == 4) {
						mp4.pause();
					}
					if (currentIndex == 5) {
						mp5.pause();
					}
					if (currentIndex == 6) {
						mp6.pause();
					}
					if (currentIndex == 7) {
						mp7.pause();
					}
					// Put the first still frame back and show handImages1 again; setting one-shot
					// after stop leaves the animation halted.
					if (whiteHands) {
						handImages2.setBackgroundResource(R.drawable.hands_white1);
						handImages1.setVisibility(View.VISIBLE);
						animation.stop();
						animation.setOneShot(true);
					} else if (blackHands) {
						handImages2.setBackgroundResource(R.drawable.hands_black1);
						handImages1.setVisibility(View.VISIBLE);
						animation1.stop();
						animation1.setOneShot(true);
					}
				}
				// Returning true consumes ACTION_DOWN, which is what makes the later ACTION_UP of
				// the same gesture reach this listener.
				return true;
			}
		});
	}


	/**
	 * Reads the two checkbox keys written by the Pref screen; white wins if both are stored as
	 * true, and white defaults to true when nothing is stored.
	 */
	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		whiteHands = prefs.getBoolean("checkboxPref", true);
		blackHands = prefs.getBoolean("checkboxPref2", false);
		if (whiteHands) {
			blackHands = false;

		} else if (blackHands) {
			whiteHands = false;
		}

	}


	/**
	 * All three buttons share this handler, and the visibility update at the end runs after every
	 * click.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.handSetting:
			Log.i("OnClick", " Hand Setting");
			// Finishing first means returning from the preference screen creates a new
			// MainActivity, so onCreate runs getPrefs again.
			this.finish();
			startActivity(new Intent("in.dorsabex.applause.PREF"));
			break;

		case R.id.btnPrev:
			if (currentIndex > 0) {
				// The pre-decrement updates the index before the lookup: from 3, Prev shows
				// soundList.get(2), "Laughter".
				soundName.setText(soundList.get(--currentIndex));
			}
			break;

		case R.id.btnNext:
			// The bound size() - 1 = 7 stops Next at "Yeah Clap".
			if (currentIndex < soundList.size() - 1) {
				soundName.setText(soundList.get(++currentIndex));
			}
			break;
		}
		// At index 0 only Prev is hidden, at the last index only Next is hidden, and anywhere
		// between both are shown.
		if (currentIndex == 0) {
			findViewById(R.id.btnPrev).setVisibility(View.INVISIBLE);
		} else if (currentIndex == soundList.size() - 1) {
			findViewById(R.id.btnNext).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.btnPrev).setVisibility(View.VISIBLE);
			findViewById(R.id.btnNext).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the native player resources and the banner's; neither may be used after
		// this.
		mp.release();
		mp1.release();
		mp2.release();
		mp3.release();
		mp4.release();
		mp5.release();
		mp6.release();
		mp7.release();
		adView.destroy();
		super.onDestroy();
	}
}
