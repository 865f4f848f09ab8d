/*
 * Checks how ClipImageActivity reacts to its extras and to an unreadable image. The activity is
 * built directly from an intent rather than through MainActivity.
 */
package com.fenlavan.app.h5account.upheadphoto;

import static com.fenlavan.app.h5account.TestSupport.bandsJpeg;
import static com.fenlavan.app.h5account.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;

import com.fenlavan.app.h5account.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ClipImageActivity start(Intent extras) {
        // putExtras copies the given intent's extras into one aimed at ClipImageActivity, so
        // callers supply only the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
    }

    @Test
    public void customScaleChangesTheFrameAndTheButton() throws Exception {
        String path = bandsJpeg(folder.getRoot()).getPath();
        // type 1 with no scale gives the 上传 button and a square clip.
        ClipImageActivity square = start(new Intent().putExtra("imagePath", path).putExtra("type", 1));
        assertEquals("上传", ((Button) square.findViewById(R.id.textButton)).getText().toString());
        Bitmap clipped = square.clipImageLayout.clip();
        assertEquals(clipped.getWidth(), clipped.getHeight());

        // type 2 with scale 4 gives the 确定 button and a frame four times wider than tall; for
        // example, width 1000 gives height 250.
        ClipImageActivity wide = start(new Intent().putExtra("imagePath", path).putExtra("type", 2).putExtra("scale", 4f));
        assertEquals("确定", ((Button) wide.findViewById(R.id.textButton)).getText().toString());
        clipped = wide.clipImageLayout.clip();
        assertEquals(clipped.getWidth() / 4, clipped.getHeight());
    }

    @Test
    public void unreadableImageEndsInAFailure() throws Exception {
        // No file exists at this path, so the view has no bitmap; pressing the button must end in
        // a failure toast and RESULT_CANCELED.
        ClipImageActivity clip = start(new Intent().putExtra("imagePath", folder.getRoot() + "/missing.jpg").putExtra("type", 1));
        clip.findViewById(R.id.textButton).performClick();
        // Finishing may come after the click returns, so the test waits for it.
        waitFor(clip::isFinishing);
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
    }
}
