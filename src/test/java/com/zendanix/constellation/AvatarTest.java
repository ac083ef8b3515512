/*
 * Drives the profile avatar change end to end under Robolectric. Two bitmap files are written to a
 * Camera folder under the app's files directory, and a content provider registered under the media
 * authority lists their paths as MediaStore images. The profile screen is opened for a newly
 * registered account, and clicking the avatar row starts the image selector for a result. The test
 * builds that selector from the captured intent, checks its grid and folder list, and picks the
 * second image. The selector's result is fed back to the profile, which must then ask for a crop
 * of that file; a cancelled crop keeps the old bitmap, and a written crop file becomes the new
 * avatar.
 */
package com.zendanix.constellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.camera.ImageSelector;
import com.zendanix.constellation.camera.ImageSelectorActivity;
import com.zendanix.constellation.ui.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The profile's avatar row, the image selector over MediaStore, the crop, the new avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /** MediaStore's images as the device would list them: the DATA column of each. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider. Each query
         * returns one row per entry, in this order, and the grid and folder counts below depend on
         * it holding exactly two paths.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Only the external images URI gets rows. Any other URI gets an empty cursor that
            // still has the DATA column.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String p : paths) {
                    c.addRow(new Object[]{p});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedImageIsCroppedAndBecomesTheAvatar() throws Exception {
        // Both images share one parent folder, so the folder list later shows a single Camera
        // entry holding 2 images, next to the all-images entry.
        File camera = new File(AccountTest.context().getFilesDir(), "Camera");
        File first = image(new File(camera, "a.png"), 30, 30, Color.RED);
        File second = image(new File(camera, "b.jpg"), 40, 40, Color.GREEN);
        // Set before setupContentProvider so that the provider's first query already sees both
        // paths.
        Media.paths = new String[]{first.getPath(), second.getPath()};
        Robolectric.setupContentProvider(Media.class, "media");
        String account = AccountTest.newAccount();
        AccountTest.register(account);
        UserActivity profile = AccountTest.profile(account);
        ImageView avatar = profile.findViewById(R.id.image);
        // Kept by identity so later checks can tell whether the view received a different Bitmap
        // object, not just an equal one.
        Bitmap before = ((BitmapDrawable) avatar.getDrawable()).getBitmap();

        profile.findViewById(R.id.image_kuang).performClick();
        // The returned record holds the intent and its request code. The same intent is later
        // passed to receiveResult so that Robolectric routes the result back to this request.
        ShadowActivity.IntentForResult toSelector = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), toSelector.intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, toSelector.intent)
                .setup().get();
        GridView grid = selector.findViewById(R.id.grid_view);
        // The grid holds a camera tile at position 0 and then one tile per image path, so two
        // images give three children. Each image tile's ImageView carries its file path as its
        // tag.
        Wait.until(() -> grid.getChildCount() == 3);
        View cameraTile = grid.getChildAt(0);
        assertNull(cameraTile.findViewById(R.id.image));
        assertEquals("拍照", ((TextView) ((ViewGroup) cameraTile).getChildAt(0)).getText().toString());
        assertEquals(first.getPath(), grid.getChildAt(1).findViewById(R.id.image).getTag());
        assertEquals(second.getPath(), grid.getChildAt(2).findViewById(R.id.image).getTag());
        assertEquals("所有图片", ((TextView) selector.findViewById(R.id.category)).getText().toString());

        selector.findViewById(R.id.category).performClick();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.folder_layout).getVisibility());
        ListView folders = selector.findViewById(R.id.list_view);
        Wait.until(() -> folders.getChildCount() == 2);
        String[][] expected = {{"所有图片", "2张"}, {"Camera", "2张"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], Replies.text(folders.getChildAt(i), R.id.folder_name));
            assertEquals(expected[i][1], Replies.text(folders.getChildAt(i), R.id.folder_count));
        }

        // Position 2 is b.jpg, because position 0 is the camera tile. A single click finishes the
        // selector with just that one path.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(selector.isFinishing());
        assertEquals(ImageSelectorActivity.RESULT_IMAGE_LIST, shadowOf(selector).getResultCode());
        Intent picked = shadowOf(selector).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList(second.getPath())),
                picked.getStringArrayListExtra(ImageSelectorActivity.IMAGE_LIST));

        shadowOf(profile).receiveResult(toSelector.intent, ImageSelectorActivity.RESULT_IMAGE_LIST, picked);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(ImageSelector.REQUEST_CODE_CROP, crop.requestCode);
        // The crop must be requested for the picked file as a file URI. Its output must go to a
        // .jpg path that the test fills in later.
        assertEquals(Uri.fromFile(second), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith(".jpg"));

        // A cancelled crop leaves the avatar holding the very same Bitmap instance.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_CANCELED, null); // no file written
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap() == before);

        image(new File(output.getPath()), 64, 48, Color.BLUE); // what the crop app writes
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertTrue(shown != before);
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        // The centre pixel (32, 24) of the 64 by 48 image is checked with margins, blue above 200
        // and red below 50, because JPEG compression may not keep pure blue exactly. The pixel's
        // hex value serves as the failure message.
        int pixel = shown.getPixel(32, 24);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    /**
     * Writes a solid-colour bitmap of the given size to the file, creating parent folders first,
     * and returns the same file so it can be used inline. The format follows the file name: .png
     * gives PNG, and any other ending gives JPEG at quality 90 (PNG ignores the quality value).
     */
    static File image(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    90, out);
        }
        return file;
    }
}
