package com.test;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.w3i.offerwall.ui.Screens;

/**
 * Starts the test app in Robolectric, its host here, with the stand-in server up: TestActivity, or the
 * com.test screen named by -Dscreen=..., is created and resumed, its first seconds of work run, and its
 * screen is saved as target/&lt;screen&gt;.png. Run: mvn -B test -Dtest=StartTestApp [-Dscreen=VideoURLsTest]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTestApp {

	@Test
	public void start() throws Exception {
		Screens.reset();
		String screen = System.getProperty("screen", "TestActivity");
		Activity activity = Robolectric.buildActivity(Class.forName("com.test." + screen).asSubclass(Activity.class))
				.setup().get();
		// Twenty rounds of 100 ms: the main looper's clock moves 2 s and real threads get 2 s, so
		// both posted tasks and server replies can finish.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		View view = activity.getWindow().getDecorView();
		// 720x1280 px is the 360x640 dp of the @Config qualifiers at xhdpi, which is 2 px per dp.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1280);
		// ARGB_8888 of the same size, so the draw is not cropped or scaled.
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Written under target/, which the Maven build creates before tests run.
		try (FileOutputStream out = new FileOutputStream("target/" + screen + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen + " (last message: " + ShadowToast.getTextOfLatestToast() + "); its screen is in target/"
				+ screen + ".png");
	}
}
