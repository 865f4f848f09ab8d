/*
 * Drives MainActivity's pick, crop and show flow end to end, with real bitmap rendering in native
 * graphics mode. Each activity result is handed back by hand, since Robolectric only records
 * started activities. The avatar test checks that the square crop holds only the red band of the
 * test image. The logo tests go through the local account server, which stores an accepted logo as
 * comId.jpg and refuses bytes that are not an image.
 */
package com.fenlavan.app.h5account.activity;

import static com.fenlavan.app.h5account.TestSupport.bandsJpeg;
import static com.fenlavan.app.h5account.TestSupport.startAccountServer;
import static com.fenlavan.app.h5account.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.fenlavan.app.h5account.R;
import com.fenlavan.app.h5account.upheadphoto.ClipImageActivity;
import com.fenlavan.app.h5account.util.CacheUtils;
import com.fenlavan.app.h5account.util.GlobalConstant;
import com.fenlavan.app.h5account.util.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // START_MAIN true skips the guide, and factory_id 42 becomes comId, so the server stores
        // the logo as 42.jpg.
        CacheUtils.putBoolean(context, GlobalConstant.START_MAIN, true);
        context.getSharedPreferences(LocalStorage.NAME, Context.MODE_PRIVATE).edit().putString("factory_id", "42").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses the button, picks the image and presses the crop screen's button. */
    private ClipImageActivity pickAndClip(int buttonId, File image) throws Exception {
        Thread.sleep(300); // xUtils drops a press that comes within 300 ms of the one before
        main.findViewById(buttonId).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Intent clipIntent = shadowOf(main).getNextStartedActivity();
        // Built from the exact intent MainActivity started, so the crop screen receives imagePath,
        // type and, for the logo, scale.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.textButton).performClick();
        // The crop screen may finish after the click returns, so its result is read only once it
        // is finishing.
        waitFor(clip::isFinishing);
        // Replying under the crop intent delivers its request code, 3 or 4, to MainActivity.
        shadowOf(main).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        return clip;
    }

    private static Bitmap shown(ImageView view) {
        // Only valid after setImageBitmap, which shows the bitmap through a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void avatarIsCroppedToTheFrameAndShown() throws Exception {
        ClipImageActivity clip = pickAndClip(R.id.btn_avatar, bandsJpeg(folder.getRoot()));
        byte[] jpeg = Base64.decode(shadowOf(clip).getResultIntent().getStringExtra("imgBase64Str"), Base64.DEFAULT);
        // The first two bytes must be the JPEG start marker 0xFFD8, showing that the crop screen
        // returns JPEG.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap avatar = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The crop is expected to be exactly as wide as the crop view itself.
        int side = clip.findViewById(R.id.clipImageLayout).getWidth();
        assertEquals(side, avatar.getWidth());
        assertEquals(side, avatar.getHeight());
        // the square frame over the 3:1 image holds just its red middle band
        for (int[] p : new int[][]{{8, 8}, {side / 2, side / 2}, {side - 8, side - 8}}) {
            int pixel = avatar.getPixel(p[0], p[1]);
            assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        }
        // The shown avatar has the same width, so the crop is displayed without rescaling.
        assertEquals(side, shown((ImageView) main.findViewById(R.id.iv_avatar)).getWidth());
    }

    @Test
    public void logoIsStoredByTheServerAndShown() throws Exception {
        // Starts the server or reuses it, and returns the folder where it writes logos.
        File logos = startAccountServer();
        ClipImageActivity clip = pickAndClip(R.id.btn_logo, bandsJpeg(folder.getRoot()));
        // The overlay leaving its parent marks the end of the upload, whatever the answer.
        waitFor(() -> main.loadingView.getParent() == null);

        Bitmap stored = BitmapFactory.decodeFile(new File(logos, "42.jpg").getPath());
        int width = clip.findViewById(R.id.clipImageLayout).getWidth();
        assertEquals(width, stored.getWidth());
        // LOGO_SCALE 2 makes the frame twice as wide as tall, so the stored logo measures width by
        // width / 2.
        assertEquals(width / 2, stored.getHeight());
        assertEquals(width, shown((ImageView) main.findViewById(R.id.iv_logo)).getWidth());
        assertEquals("公司Logo已更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoRefusedByTheServerIsToastedAndNotShown() throws Exception {
        startAccountServer();
        // Calls onActivityResult directly with request code 4, CLIP_LOGO, and Base64 text that is
        // not an image, skipping the picker and the crop screen.
        main.onActivityResult(4, Activity.RESULT_OK,
                new Intent().putExtra("avatarBase64", Base64.encodeToString("no image".getBytes(), Base64.NO_WRAP)));
        waitFor(() -> main.loadingView.getParent() == null);
        assertEquals("公司Logo不是图片", ShadowToast.getTextOfLatestToast());
        // The server's refusal text is toasted and iv_logo stays empty, because the logo is set
        // only after checkResultToast passes.
        assertNull(((ImageView) main.findViewById(R.id.iv_logo)).getDrawable());
    }
}
