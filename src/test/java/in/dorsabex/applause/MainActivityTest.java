/*
 * Robolectric tests that drive the main clapping screen the way a user would, through launcher
 * resolution, touches on the view group and clicks on the next and previous buttons, and then
 * check the shown clip name, which of eight media players plays, the hand animation frames and
 * player release on close. Each test builds its own activity with launch(), and PrefTest reuses
 * launch, touch, resId and clap.
 */
package in.dorsabex.applause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before each test so that the activity's media players can be set up in the host.
	 */
	@Before
	public void knowTheClips() {
		// Supplies an empty MediaInfo for any data source, so each clip the players load has media
		// info to prepare from.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Looks the screen up the way a launcher does, so a manifest that routes the launcher intent
	 * elsewhere fails here rather than in a later assertion.
	 */
	static ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("in.dorsabex.applause");
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		assertEquals(MainActivity.class.getName(), name);
		// setup() carries the activity through create, start, resume and visible, so views and
		// players exist when the controller is returned.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * Sends one event at (10, 10) with down time equal to event time and no meta state; a press
	 * then a release needs two calls, ACTION_DOWN and ACTION_UP.
	 */
	static void touch(MainActivity activity, int action) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.viewGroup)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/**
	 * Reads the resource id a drawable was inflated from, so frames can be compared with
	 * R.drawable ids.
	 */
	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * The order mp to mp7 must match the clip order on screen, because
	 * nextAndPrevStepThroughTheClips treats array index i as clip i.
	 */
	static MediaPlayer[] players(MainActivity activity) {
		return new MediaPlayer[] { activity.mp, activity.mp1, activity.mp2, activity.mp3,
				activity.mp4, activity.mp5, activity.mp6, activity.mp7 };
	}

	/** Presses and releases, checking the frames, the still image and the shown clip's player. */
	static void clap(MainActivity activity, MediaPlayer player, int... frames) {
		View still = activity.findViewById(R.id.handImage1);
		View hands = activity.findViewById(R.id.handImage2);
		touch(activity, MotionEvent.ACTION_DOWN);
		assertTrue(player.isPlaying());
		assertEquals(View.INVISIBLE, still.getVisibility());
		AnimationDrawable animation = (AnimationDrawable) hands.getBackground();
		assertTrue(animation.isRunning());
		assertEquals(6, animation.getNumberOfFrames());
		for (int i = 0; i < 6; i++) {
			assertEquals(frames[i], resId(animation.getFrame(i)));
		}
		touch(activity, MotionEvent.ACTION_UP);
		assertFalse(player.isPlaying());
		// After release the background must be the first frame again, not whichever frame the
		// animation had reached.
		assertEquals(frames[0], resId(hands.getBackground()));
		assertEquals(View.VISIBLE, still.getVisibility());
	}

	@Test
	public void startShowsFirstClipAndBanner() {
		MainActivity activity = launch().get();
		assertEquals("Crowd Cheering",
				((TextView) activity.findViewById(R.id.tvText)).getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPrev).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNext).getVisibility());
		LinearLayout ad = activity.findViewById(R.id.adBottom);
		assertTrue(ad.getChildAt(0) instanceof AdView);
	}

	@Test
	public void holdClapsWhiteByDefault() {
		MainActivity activity = launch().get();
		clap(activity, activity.mp, R.drawable.hands_white1, R.drawable.hands_white2,
				R.drawable.hands_white3, R.drawable.hands_white4, R.drawable.hands_white3,
				R.drawable.hands_white2);
	}

	@Test
	public void nextAndPrevStepThroughTheClips() {
		MainActivity activity = launch().get();
		TextView name = activity.findViewById(R.id.tvText);
		View prev = activity.findViewById(R.id.btnPrev);
		View next = activity.findViewById(R.id.btnNext);
		String[] names = { "Crowd Cheering", "Crowd Laughing", "Laughter", "Polite Applause",
				"Short Applause", "Whistle Clap", "Woah Clap", "Yeah Clap" };
		for (int i = 1; i < names.length; i++) {
			next.performClick();
			assertEquals(names[i], name.getText().toString());
			assertEquals(View.VISIBLE, prev.getVisibility());
		}
		assertEquals(View.INVISIBLE, next.getVisibility());
		// Clicks the hidden button anyway, since performClick still fires on an invisible view;
		// the name staying "Yeah Clap" shows the index stops at the last clip.
		next.performClick();
		assertEquals("Yeah Clap", name.getText().toString());
		for (int i = names.length - 2; i >= 0; i--) {
			prev.performClick();
			assertEquals(names[i], name.getText().toString());
			assertEquals(View.VISIBLE, next.getVisibility());
		}
		assertEquals(View.INVISIBLE, prev.getVisibility());
		// Same check at the start: prev at clip 0 leaves "Crowd Cheering" shown.
		prev.performClick();
		assertEquals("Crowd Cheering", name.getText().toString());

		// Three steps from clip 0 land on clip 3, "Polite Applause", so on press only players[3],
		// that is mp3, may be playing.
		next.performClick();
		next.performClick();
		next.performClick();
		touch(activity, MotionEvent.ACTION_DOWN);
		MediaPlayer[] players = players(activity);
		for (int i = 0; i < players.length; i++) {
			assertEquals(i == 3, players[i].isPlaying());
		}
	}

	@Test
	public void closingReleasesThePlayers() {
		ActivityController<MainActivity> controller = launch();
		MainActivity activity = controller.get();
		// Captured before destroy so the players can still be checked after the activity is torn
		// down.
		MediaPlayer[] players = players(activity);
		controller.pause().stop().destroy();
		for (MediaPlayer player : players) {
			// END is the state a player reaches once released, so every one of the eight must have
			// been released during pause, stop and destroy.
			assertSame(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}
}
