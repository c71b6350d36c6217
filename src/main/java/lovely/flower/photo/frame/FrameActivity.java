/*
 * Screen where the user places a camera or gallery photo under a chosen frame, then saves or
 * shares the result. The tool bar and frame list call back into onToolSelected and
 * onFrameSelected, and photos come back through onActivityResult, which sets imageUri; Save, Share
 * and the exit prompt all test imageUri for null. Saving and sharing both render the rlFrame view
 * with captureFrame: saving writes a PNG off the UI thread and then opens SaveImageActivity, while
 * sharing writes a fixed cache file and hands it out through a FileProvider. Permission-gated
 * actions are rerun from onPermissionResult using the inherited requestCode.
 */
package lovely.flower.photo.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import lovely.flower.photo.frame.base.BaseActivity;
import lovely.flower.photo.frame.tools.ToolType;
import lovely.flower.photo.frame.tools.ToolsAdapter;

public class FrameActivity extends BaseActivity implements View.OnClickListener, ToolsAdapter.ToolSelectListener, OnFrameSelectedListener {
    private FrameImageView frameView;
    private TouchImageView photoView;
    private RecyclerView toolsView, frameListView;
    private ConstraintLayout rootLayout;
    private ImageView backgroundView;
    private int frameId;
    /**
     * Photo currently shown. It is null until a capture or gallery pick succeeds, and during a
     * capture it already points to the new MediaStore row.
     */
    private Uri imageUri = null;
    /**
     * True while the frame list is slid into view. onBackPressed checks it before anything else.
     */
    private boolean inFrameMode;
    private ArrayList<Integer> frameIds;
    private FrameAdapter frameAdapter;
    /**
     * Set by writeBitmap before the write starts and set to null on failure, and onPostExecute
     * reads that null as the failure signal.
     */
    private File savedImage;
    private final boolean unused = false;
    /**
     * Set to true as soon as a save starts and back to false only on a failed write, and while
     * true it suppresses the exit dialog.
     */
    private boolean imageSaved = false;

    MaxInterstitialAd interstitialAd;
    int pendingRequest;

    /**
     * Reused for every toggle. It is cloned from rootLayout each time, so only the frame list's
     * anchors change.
     */
    private final ConstraintSet constraints = new ConstraintSet();
    private MaxAdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        // The layout must be inflated before loadBannerAd and bindViews look up their views.
        setContentView(R.layout.activity_frame);
        loadBannerAd();
        loadInterstitialAd();
        bindViews();
        // Frame chosen on the previous screen, with 0 when the extra is absent.
        frameId = getIntent().getIntExtra("frameId", 0);
        frameView.setImageResource(frameId);

        ToolsAdapter toolsAdapter = new ToolsAdapter(this, false);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        toolsView.setLayoutManager(manager);
        toolsView.setAdapter(toolsAdapter);

        frameIds = App.frameIds;

        frameAdapter = new FrameAdapter(this, frameIds);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        frameListView.setLayoutManager(linearLayoutManager);
        frameListView.setAdapter(frameAdapter);
    }

    private void bindViews() {
        photoView = findViewById(R.id.ivPhoto);
        frameView = findViewById(R.id.ivFrame);
        toolsView = findViewById(R.id.rvConstraintTools);
        frameListView = findViewById(R.id.rvFrameView);
        rootLayout = findViewById(R.id.rootViewFrame);
        backgroundView = findViewById(R.id.transparentBack);

        findViewById(R.id.tvSave).setOnClickListener(this);
        // onClick sends imgClose through onBackPressed, so the button closes the frame list or
        // asks before exit, just like the back key.
        findViewById(R.id.imgClose).setOnClickListener(this);
    }

    /**
     * REQUEST_CAMERA_CODE ties the permission retry and the activity result back to the camera.
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        if (checkPermissions(REQUEST_CAMERA_CODE)) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // The empty MediaStore row gives the camera a target URI. It is stored before launch
            // because onActivityResult(REQUEST_CAMERA_CODE) reads from imageUri, not from the
            // returned intent.
            imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            launchActivityForResult(this, intent, REQUEST_CAMERA_CODE);
        }
    }

    /**
     * Saving needs a photo. REQUEST_WRITE_EXTERNAL_CODE routes a granted permission back here.
     */
    @SuppressLint("MissingPermission")
    private void saveImage() {
        if (imageUri != null) {
            if (checkPermissions(REQUEST_WRITE_EXTERNAL_CODE)) {
                showProgress("Saving...");
                // imageSaved is set before the task starts, so a back press during the write exits
                // without the dialog; onPostExecute clears it again if the write fails.
                imageSaved = true;
                // The bitmap is drawn on the UI thread, where view drawing belongs, and only the
                // PNG write is handed to the task.
                Bitmap bitmap = captureFrame();
                new SaveBitmapTask().execute(bitmap);
            }
        } else showMessage("No Image Selected");
    }

    private void loadBannerAd() {
        bannerAd = findViewById(R.id.bannerADView);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Each load failure starts another load at once, so a banner keeps being requested
                // until one arrives.
                bannerAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        bannerAd.loadAd();
    }

    private void loadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        // Loaded up front, while showExitDialog and SaveBitmapTask show it only when isReady()
        // reports true.
        interstitialAd.loadAd();

    }

    private void shareImage() {
        File imagePath = new File(getApplicationContext().getCacheDir(), "images");
        // Must name the same file that saveToCache writes, cache/images/image.png, which is why
        // the SHARE tool calls saveToCache first.
        File newFile = new File(imagePath, "image.png");
        // The authority has to match the FileProvider declared for the app, and the file must lie
        // in a path that provider exposes, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "lovely.flower.photo.frame.fileprovider", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/png");
            // Grants the receiving app read access to the content URI for this one share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg) + "\n" + getString(R.string.appLink));
            try {
                photoView.currentScale = 1.05f;
                launchActivity(this, Intent.createChooser(shareIntent, "Share via"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "No App Available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.exitMsg));
        alertDialogBuilder.setPositiveButton(getString(R.string.yesMsg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() runs whether or not an ad is ready. When one is, the progress
                        // dialog is shown and AdShowTask is posted first, delayed by 1500 ms.
                        if (interstitialAd.isReady()) {
                            showProgress(getString(R.string.loadingAd));
                            new Handler().postDelayed(new AdShowTask(FrameActivity.this), 1500);
                        }
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.noMsg), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private Bitmap captureFrame() {
        // Hides the transparent backdrop so that it is left out of the captured bitmap.
        backgroundView.setVisibility(View.INVISIBLE);
        View view = findViewById(R.id.rlFrame);
        // Bitmap.createBitmap throws for a zero width or height, so rlFrame must already be laid
        // out, and the bitmap matches its on-screen pixel size.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The view's background is painted first, or solid black when it has none, so transparent
        // parts of the frame come out black in the PNG.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) bgDrawable.draw(canvas);
        else canvas.drawColor(getResources().getColor(R.color.black));
        view.draw(canvas);
        return returnedBitmap;
    }

    void applyFrameMode(boolean mode) {
        inFrameMode = mode;
        // Cloning first keeps every other constraint in rootLayout as it is.
        constraints.clone(rootLayout);

        // Open pins both start and end to the parent, so the list spans the width. Closed pins
        // start to the parent's end with no end anchor, which parks the list just past the right
        // edge.
        if (mode) {
            constraints.clear(frameListView.getId(), ConstraintSet.START);
            constraints.connect(frameListView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraints.connect(frameListView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            constraints.connect(frameListView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraints.clear(frameListView.getId(), ConstraintSet.END);
        }

        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // beginDelayedTransition must come before applyTo, so ChangeBounds animates from the old
        // bounds to the new ones over 350 ms with an overshoot.
        TransitionManager.beginDelayedTransition(rootLayout, changeBounds);
        constraints.applyTo(rootLayout);
    }

    void updateCloseIcon(boolean visible) {
        ImageView imgClose = findViewById(R.id.imgClose);
        // In frame mode the close button becomes a back arrow and Save is hidden, and leaving
        // frame mode restores both.
        if (visible) {
            imgClose.setImageResource(R.drawable.ic_back);
            findViewById(R.id.tvSave).setVisibility(View.INVISIBLE);
        } else {
            imgClose.setImageResource(R.drawable.ic_close);
            findViewById(R.id.tvSave).setVisibility(View.VISIBLE);
        }
    }

    public void saveToCache() {
        // Overwrites the same cache file on every share. An IOException is only printed, and the
        // caller is not told.
        Bitmap bitmap = captureFrame();
        try {
            File cachePath = new File(getApplicationContext().getCacheDir(), "images");
            //noinspection ResultOfMethodCallIgnored
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToolSelected(ToolType toolType) {
        switch (toolType) {
            case CAMERA:
                openCamera();
                break;
            case GALLERY:
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                // 53: gallery request code
                launchActivityForResult(this, Intent.createChooser(photoPickerIntent, "Select Source"), 53);
                break;
            case FRAME:
                photoView.currentScale = 1.05f;
                // Switches the header to back-arrow mode before sliding the frame list in.
                updateCloseIcon(true);
                applyFrameMode(true);
                break;
            case SHARE:
                // Share needs a photo, and the cache file is written before shareImage builds its
                // URI to it.
                if (imageUri != null) {
                    saveToCache();
                    shareImage();
                } else showMessage("No image selected.");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFrameSelected(int frameResId) {
        // Two ids are promotional tiles: picking one opens a store listing in another app and
        // leaves the current frame unchanged. Every other id replaces the frame drawable.
        if (frameResId == R.drawable.ad_rakhi) {
            launchActivity(this, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=raksha.bandhan.photo.frames")));
        } else if (frameResId == R.drawable.ad_bolly) {
            launchActivity(this, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=bollywood.photo.frame")));
        } else frameView.setImageResource(frameResId);
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // requestCode is inherited state naming the permission request just answered. A grant
        // reruns the action that asked for it, and a denial does nothing.
        if (granted) {
            if (requestCode == REQUEST_CAMERA_CODE) openCamera();
            else if (requestCode == REQUEST_WRITE_EXTERNAL_CODE) saveImage();
        }
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result loads a photo, and a non-OK result matters only for a camera
        // request.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA_CODE) {
                try {
                    // The bitmap is read from the URI stored by openCamera, not from data.
                    Bitmap cameraBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    photoView.resetZoom();
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(cameraBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 53) {
                try {
                    // Unlike the camera path, the gallery's URI arrives in data and replaces
                    // imageUri before decoding.
                    imageUri = data.getData();
                    Bitmap galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    photoView.resetZoom();
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(galleryBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && imageUri != null) {
            // A cancelled capture leaves the row from openCamera empty. A photo already shown
            // keeps Save and Share going.
            getContentResolver().delete(imageUri, null, null);
            if (photoView.getDrawable() == null) imageUri = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open frame list closes first, then an unsaved photo prompts, and
        // otherwise the screen closes.
        if (inFrameMode) {
            updateCloseIcon(false);
            applyFrameMode(false);
        } else if (imageUri != null && !imageSaved)
            showExitDialog();
        else {
            this.finish();
            super.onBackPressed();
        }
    }

    public static void launchActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped silently instead of being passed to startActivity, and
        // launchActivityForResult below does the same.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void launchActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * onPostExecute runs on the UI thread. After a successful write it leaves this screen for the
     * result screen with savedImage's path.
     */
    class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            try {
                // Runs on a worker thread.
                writeBitmap(bitmaps[0]);
                dismissProgress();
            } catch (IOException ex) {
                ex.printStackTrace();
                savedImage = null;
                showMessage(ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);

            // Called again here on the UI thread, for both outcomes.
            dismissProgress();
            // A failed write leaves the photo unsaved and this screen open.
            if (savedImage == null) {
                imageSaved = false;
                return;
            }
            // The ad is shown only if it is already loaded, and the result screen opens right
            // after either way.
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
                interstitialAd.setListener(new FrameAdListener(this));
            }

            imageSaved = true;
            openResultScreen();
        }

        private void writeBitmap(Bitmap result) throws IOException {
            String galleryPath;
            // From API 30 the folder sits under the shared Pictures directory, and on earlier
            // versions it sits at the storage root. Its name comes from the gallery_name string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                galleryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.gallery_name);
            else
                galleryPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.gallery_name);
            File file = new File(galleryPath);
            // The result of mkdirs is ignored, so a folder that cannot be made shows up as the
            // FileOutputStream constructor throwing.
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
            }
            // Named by the current time in milliseconds, so repeated saves do not overwrite one
            // another.
            savedImage = new File(file, System.currentTimeMillis() + ".png");

            // savedImage is already set here, so if this constructor throws, it is the catch in
            // doInBackground that resets it.
            FileOutputStream fos = new FileOutputStream(savedImage);
            try {
                result.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Any failure while compressing, flushing or closing is rethrown as a plain
                // IOException for doInBackground to handle.
                throw new IOException();
            }

        }

        private void openResultScreen() {
            Intent intent = new Intent(getApplicationContext(), SaveImageActivity.class);
            // Passes the absolute path under the imagePath extra, then finishes this activity, so
            // pressing back on the result screen does not return here.
            intent.putExtra("imagePath", savedImage.getAbsolutePath());
            launchActivity(FrameActivity.this, intent);
            FrameActivity.this.finish();
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                saveImage();
                break;
            case R.id.imgClose:
                onBackPressed();
                break;
        }
    }


}
