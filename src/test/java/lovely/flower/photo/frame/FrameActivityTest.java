/*
 * Drives FrameActivity end to end under Robolectric: it launches through the launcher intent,
 * clicks tool and frame rows, answers permission requests and activity results by hand, and then
 * checks views, started intents, dialogs and written files. Helpers wrap the repeated steps, such
 * as skipping permission request intents when reading started screens and serving a generated PNG
 * through the content resolver. The main looper is idled after clicks so posted work runs before
 * the assertions. The save tests run async tasks inline so that the save completes on the test
 * thread.
 */
package lovely.flower.photo.frame;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * Adapter positions of the four rows in the tool list, in the order of the labels checked by
     * the first test.
     */
    private static final int CAMERA_TOOL = 0, GALLERY_TOOL = 1, FRAME_TOOL = 2, SHARE_TOOL = 3;

    /**
     * Application context used for the package manager, the content resolver, resources and the
     * cache dir.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app as its launcher does. */
    private FrameActivity launch() throws Exception {
        // Going through the launcher intent checks that FrameActivity is the launch screen; the
        // cast on return fails if it isn't.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the activity visible, so views are laid
        // out; idling then runs the work posted during start.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return (FrameActivity) activity;
    }

    /** The next screen started, past the permission requests. */
    private static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        ShadowActivity.IntentForResult next;
        // Permission requests show up as started activities whose action ends in
        // REQUEST_PERMISSIONS; they are drained so the caller gets the first real screen, or null
        // when none is left.
        do next = shadowOf(activity).getNextStartedActivityForResult();
        while (next != null && next.intent.getAction() != null && next.intent.getAction().endsWith("REQUEST_PERMISSIONS"));
        return next;
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition needs the row to be laid out; for a row that isn't, it
        // returns null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void clickTool(FrameActivity activity, int position) {
        click(activity.findViewById(R.id.rvConstraintTools), position);
        // Idling lets whatever the click posted to the main thread, such as a snackbar, run before
        // the assertions.
        shadowOf(getMainLooper()).idle();
    }

    /** A small photo that the content resolver hands out under the given URI. */
    private Uri offerPhoto(Uri uri) {
        // A 40 x 30 green PNG is registered as the stream behind the URI, so a read through the
        // resolver decodes a real image.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Picks a photo through the gallery tool and gives back the request it answered. */
    private ShadowActivity.IntentForResult pickPhoto(FrameActivity activity) {
        clickTool(activity, GALLERY_TOOL);
        // The gallery tool starts a chooser, and the result is sent back for that same intent so
        // the activity matches it to its request code.
        ShadowActivity.IntentForResult chooser = nextStarted(activity);
        Uri uri = offerPhoto(Uri.parse("content://media/external/images/media/7"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return chooser;
    }

    private static String snackbarText(Activity activity) {
        shadowOf(getMainLooper()).idle();
        // The snackbar text is looked up by the material library's id; null means no snackbar is
        // in the view tree.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static int resIdOf(ImageView view) {
        // Reads which drawable resource the view's drawable was created from, so frame and icon
        // changes can be checked by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsToolsAndAllFrames() throws Exception {
        FrameActivity activity = launch();

        // No frame is drawn until one is chosen or passed in.
        assertNull(((ImageView) activity.findViewById(R.id.ivFrame)).getDrawable());
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        String[] labels = {"Camera", "Gallery", "Frame", "Share"};
        assertEquals(labels.length, tools.getAdapter().getItemCount());
        for (int i = 0; i < labels.length; i++) {
            CustomTextView label = tools.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtTool);
            assertEquals(labels[i], label.getText().toString());
            // Each label uses the bold font from assets, read back through the typeface's font
            // description.
            assertEquals("fonts/bold.ttf", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
        }
        RecyclerView frames = activity.findViewById(R.id.rvFrameView);
        // The frame list shows every id in App.frameIds, 16 in all.
        assertEquals(16, frames.getAdapter().getItemCount());
        assertEquals(16, App.frameIds.size());
    }

    @Test
    public void startShowsTheFrameNamedByTheExtra() {
        // The frameId extra preselects a frame, here the second drawable in the list.
        Intent intent = new Intent(context, FrameActivity.class).putExtra("frameId", R.drawable.flower2);
        FrameActivity activity = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        assertEquals(R.drawable.flower2, resIdOf(activity.findViewById(R.id.ivFrame)));
    }

    @Test
    public void cameraAsksForPermissionsThenShowsTheTakenPhoto() throws Exception {
        FrameActivity activity = launch();
        clickTool(activity, CAMERA_TOOL);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With nothing granted, the camera tool asks for camera and storage together under code 50
        // and starts no screen yet.
        assertEquals(50, request.requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(nextStarted(activity));

        shadowOf(activity.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // Granting both under 50 starts the capture under 52 with an EXTRA_OUTPUT target, created
        // by the one insert into the content resolver.
        activity.onRequestPermissionsResult(50, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = nextStarted(activity);
        assertEquals(52, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(target);
        assertEquals(1, shadowOf(context.getContentResolver()).getInsertStatements().size());

        TouchImageView photo = activity.findViewById(R.id.ivPhoto);
        // A scale other than 1 shows that a newly taken photo resets the zoom.
        photo.currentScale = 2f;
        // Nothing writes to the output URI here, so a PNG is registered there before RESULT_OK
        // arrives with no data intent.
        offerPhoto(target);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
        assertEquals(1f, photo.currentScale, 0f);
    }

    @Test
    public void permissionRules() throws Exception {
        FrameActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);

        // Storage granted, camera missing: only the camera is asked, under the camera code.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkPermissions returns false whenever it had to ask for something.
        assertFalse(activity.checkPermissions(52));
        assertEquals(52, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);

        // A denied camera starts nothing, and neither does a half-granted combined answer.
        activity.onRequestPermissionsResult(52, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        // The combined answer under 50 has storage denied, so no capture is started.
        activity.onRequestPermissionsResult(50, new String[]{CAMERA, WRITE_EXTERNAL_STORAGE},
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(nextStarted(activity));

        // Camera granted, storage missing: storage is asked under 55, and its grant opens the camera.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        assertFalse(activity.checkPermissions(52));
        assertEquals(55, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(55, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertEquals(52, nextStarted(activity).requestCode);

        // Storage alone is asked under 55; an unknown code asks nothing; all granted asks nothing.
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        assertFalse(activity.checkPermissions(55));
        assertEquals(55, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Code 53 leads to no request, so the last request code stays 55, as the final assertion
        // also shows.
        assertFalse(activity.checkPermissions(53));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        // With both permissions granted it returns true and asks for nothing new.
        assertTrue(activity.checkPermissions(52));
        assertEquals(55, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void aCancelledCameraLeavesNoPhotoBehind() throws Exception {
        FrameActivity activity = launch();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        clickTool(activity, CAMERA_TOOL);
        ShadowActivity.IntentForResult capture = nextStarted(activity);
        // A cancelled capture deletes the target URI that was inserted for it, so no empty entry
        // is left behind.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                shadowOf(context.getContentResolver()).getDeletedUris().get(0));
        activity.findViewById(R.id.tvSave).performClick();
        // Without a photo, save shows a snackbar instead of starting anything.
        assertEquals("No Image Selected", snackbarText(activity));

        // A photo shown before the camera is still the one to keep.
        pickPhoto(activity);
        clickTool(activity, CAMERA_TOOL);
        shadowOf(activity).receiveResult(nextStarted(activity).intent, Activity.RESULT_CANCELED, null);
        // The picked photo survives the cancelled capture, so back brings up the exit dialog
        // instead of finishing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void galleryShowsThePickedPhoto() throws Exception {
        FrameActivity activity = launch();
        ShadowActivity.IntentForResult chooser = pickPhoto(activity);
        // The gallery is started under code 53 as a chooser around an ACTION_PICK for any image
        // type.
        assertEquals(53, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        TouchImageView photo = activity.findViewById(R.id.ivPhoto);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void frameModeComesAndGoes() throws Exception {
        FrameActivity activity = launch();
        ImageView close = activity.findViewById(R.id.imgClose);
        View save = activity.findViewById(R.id.tvSave);
        View frameList = activity.findViewById(R.id.rvFrameView);

        clickTool(activity, FRAME_TOOL);
        // Frame mode swaps the close icon for a back arrow, hides save and stretches the frame
        // list between both parent edges.
        assertEquals(R.drawable.ic_back, resIdOf(close));
        assertEquals(View.INVISIBLE, save.getVisibility());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) frameList.getLayoutParams();
        assertEquals(ConstraintSet.PARENT_ID, params.startToStart);
        assertEquals(ConstraintSet.PARENT_ID, params.endToEnd);

        // In frame mode, close only leaves frame mode: the icon and save come back and the
        // activity keeps running.
        close.performClick();
        assertEquals(R.drawable.ic_close, resIdOf(close));
        assertEquals(View.VISIBLE, save.getVisibility());
        params = (ConstraintLayout.LayoutParams) frameList.getLayoutParams();
        assertEquals(ConstraintSet.PARENT_ID, params.startToEnd);
        // Out of frame mode the list's start is tied to the parent's end, which puts it past the
        // right edge, and its end constraint is cleared.
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.endToEnd);
        assertFalse(activity.isFinishing());

        clickTool(activity, FRAME_TOOL);
        // Back in frame mode likewise just leaves frame mode instead of finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFramePutsItOverThePhotoAndAnAdEntryOpensItsListing() throws Exception {
        FrameActivity activity = launch();
        RecyclerView frames = activity.findViewById(R.id.rvFrameView);
        ImageView frame = activity.findViewById(R.id.ivFrame);

        // Position 1 holds flower2, which becomes the frame over the photo.
        click(frames, 1);
        assertEquals(R.drawable.flower2, resIdOf(frame));

        // An ad entry opens a Play Store details page through ACTION_VIEW and leaves the current
        // frame unchanged.
        click(frames, App.frameIds.indexOf(R.drawable.ad_rakhi));
        Intent listing = nextStarted(activity).intent;
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertTrue(listing.getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals(R.drawable.flower2, resIdOf(frame));
    }

    @Test
    public void frameImageSizesToItsFrame() throws Exception {
        FrameActivity activity = launch();
        click(activity.findViewById(R.id.rvFrameView), 0);
        shadowOf(getMainLooper()).idle();
        FrameImageView frame = activity.findViewById(R.id.ivFrame);
        View area = activity.findViewById(R.id.rlFrame);
        // The placeholder frames are 90 x 120.
        assertEquals(frame.getWidth() * 4 / 3f, frame.getHeight(), 1f);
        // The frame fits inside the area and reaches its edge on at least one side within a pixel,
        // so it is scaled to fit, neither cropped nor left small.
        assertTrue(frame.getWidth() <= area.getWidth() && frame.getHeight() <= area.getHeight());
        assertTrue(area.getWidth() - frame.getWidth() <= 1 || area.getHeight() - frame.getHeight() <= 1);
    }

    @Test
    public void shareAndSaveNeedAPhoto() throws Exception {
        FrameActivity activity = launch();
        clickTool(activity, SHARE_TOOL);
        // Share and save each show their own snackbar text when there is no photo, and neither
        // writes the cache file, starts a screen or asks for a permission.
        assertEquals("No image selected.", snackbarText(activity));

        activity.findViewById(R.id.tvSave).performClick();
        assertEquals("No Image Selected", snackbarText(activity));
        assertNull(nextStarted(activity));
        assertFalse(new File(context.getCacheDir(), "images/image.png").exists());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * NATIVE graphics mode makes bitmap encoding and decoding real, so the written image has its
     * true size.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareOffersTheComposedPicture() throws Exception {
        FrameActivity activity = launch();
        pickPhoto(activity);
        clickTool(activity, SHARE_TOOL);

        // Share writes the composed area to images/image.png in the cache dir at the area's width
        // and sends it through the FileProvider authority, with the message and the app link as
        // text.
        File cached = new File(context.getCacheDir(), "images/image.png");
        View area = activity.findViewById(R.id.rlFrame);
        assertEquals(area.getWidth(), BitmapFactory.decodeFile(cached.getPath()).getWidth());
        Intent chooser = nextStarted(activity).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("lovely.flower.photo.frame.fileprovider", stream.getAuthority());
        assertEquals(context.getString(R.string.msg) + "\n" + context.getString(R.string.appLink),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAsksForStorageThenWritesAndOpensTheResult() throws Exception {
        // Running async tasks inline makes the save finish on the test thread, before the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FrameActivity activity = launch();
        pickPhoto(activity);
        activity.findViewById(R.id.tvSave).performClick();
        // Save asks only for storage, under code 55, and starts nothing until it is granted.
        assertEquals(55, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(nextStarted(activity));

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(55, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        // The grant shows a progress dialog; idling then runs the posted step that opens the
        // result screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(getMainLooper()).idle();

        Intent result = nextStarted(activity).intent;
        assertEquals(SaveImageActivity.class.getName(), result.getComponent().getClassName());
        // The saved file lies in Pictures/<gallery_name> on external storage under a numeric .png
        // name, and its height equals the area's height.
        File saved = new File(result.getStringExtra("imagePath"));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(),
                "Pictures/" + context.getString(R.string.gallery_name)), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.png"));
        View area = activity.findViewById(R.id.rlFrame);
        assertEquals(area.getHeight(), BitmapFactory.decodeFile(saved.getPath()).getHeight());
        // After the save, the interstitial is no longer ready and the editor is finishing.
        assertFalse(activity.interstitialAd.isReady());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedSaveKeepsTheEditorAndThePhotoUnsaved() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File pictures = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        assertTrue(pictures.mkdirs());
        // A file where the gallery folder goes makes the write fail.
        assertTrue(new File(pictures, context.getString(R.string.gallery_name)).createNewFile());
        FrameActivity activity = launch();
        pickPhoto(activity);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tvSave).performClick();
        shadowOf(getMainLooper()).idle();

        // The failed save opens no screen and the photo still counts as unsaved, so back asks
        // first.
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultScreenShowsTheSavedPicture() throws Exception {
        File file = new File(context.getCacheDir(), "saved.png");
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // A 30 x 20 PNG is written so that the drawable width on the result screen can be checked
        // against 30.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, SaveImageActivity.class).putExtra("imagePath", file.getPath());
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        ImageView shown = activity.findViewById(R.id.ivSavedImage);
        assertEquals(30, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void leavingWithAnUnsavedPhotoAsksFirst() throws Exception {
        FrameActivity activity = launch();
        pickPhoto(activity);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.exitMsg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog and keeps the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgClose).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button finishes the activity, shows a progress dialog and leaves the
        // interstitial ready.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(activity.interstitialAd.isReady());

        // After 1.5 seconds the posted step has run: the progress dialog is gone and the
        // interstitial is no longer ready.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(progress.isShowing());
        assertFalse(activity.interstitialAd.isReady());
    }

    @Test
    public void leavingWithoutAPhotoFinishes() throws Exception {
        FrameActivity activity = launch();
        // Without a photo, back finishes at once and no dialog is ever shown.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void framePictureFragShowsItsLayout() throws Exception {
        FrameActivity host = launch();
        FramePictureFrag fragment = new FramePictureFrag();
        // commitNow attaches the fragment synchronously, so its view exists right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
        assertTrue(fragment.getView().isAttachedToWindow());
    }
}
