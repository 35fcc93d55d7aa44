package in.dorsabex.applause;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the launcher's part in the host (Robolectric) and prints what the main screen
 * shows. The host, not the app, tells the media player about the clips.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Every clip source gets default media info. Without a provider, the shadow player does
		// not know the app's clips and cannot prepare them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("in.dorsabex.applause");
		// The launcher intent finds the activity the manifest marks as the launcher, so no class
		// name is written here.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo;
		// setup() takes the screen through create, start, resume and visible, and isShown needs
		// that last step.
		Activity screen = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
		System.out.println("Clip: " + ((TextView) screen.findViewById(R.id.tvText)).getText());
		System.out.println("Prev shown: " + screen.findViewById(R.id.btnPrev).isShown());
		System.out.println("Next shown: " + screen.findViewById(R.id.btnNext).isShown());
	}
}
