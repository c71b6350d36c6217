/*
 * Base activity that handles camera and storage permission prompts, a blocking spinner dialog,
 * short messages and full-screen window setup. Subclasses call checkPermissions with one of the
 * protected request codes. When a permission is missing, a system request is issued and the answer
 * arrives later in onRequestPermissionsResult, which passes a single granted flag to the abstract
 * onPermissionResult. showProgress and dismissProgress share the progressDialog field.
 */
package lovely.flower.photo.frame.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Private code used only when camera and storage are both missing, so the result handler knows
     * both answers arrive together, camera first.
     */
    private static final int REQUEST_CAMERA_WRITE_EXTERNAL_CODE = 50;
    protected static final int REQUEST_CAMERA_CODE = 52;
    protected static final int REQUEST_WRITE_EXTERNAL_CODE = 55;

    private ProgressDialog progressDialog;

    /**
     * Holds the code passed to the latest checkPermissions call, even one that matches neither
     * branch.
     */
    public int requestCode;

    public abstract void onPermissionResult(boolean isPermissionGranted);

    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void setFullScreen() {
        // Window features must be requested before any content is set, so this has to run before
        // setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // Returns true when the permissions for the given request code are already granted,
    // otherwise asks for the missing ones.
    public boolean checkPermissions(int requestCode) {
        boolean isGranted = false;
        this.requestCode = requestCode;
        String permission_w_e_s = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission_camera = Manifest.permission.CAMERA;
        int w_e_s = ContextCompat.checkSelfPermission(this, permission_w_e_s);
        int c = ContextCompat.checkSelfPermission(this, permission_camera);

        // The camera case chooses its request by what is missing: both missing sends 50 with
        // camera and storage, only camera sends 52, and only storage sends 55. The callback then
        // covers just the permissions actually asked for.
        if (requestCode == REQUEST_CAMERA_CODE) {
            if (w_e_s != PackageManager.PERMISSION_GRANTED
                    && c != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission_camera, permission_w_e_s},
                        REQUEST_CAMERA_WRITE_EXTERNAL_CODE);
            } else if (w_e_s == PackageManager.PERMISSION_GRANTED
                    && c != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission_camera},
                        requestCode);
            } else if (w_e_s != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission_w_e_s},
                        REQUEST_WRITE_EXTERNAL_CODE);
            }
            // True only when both are already granted; after a request this returns false and the
            // real answer comes later through onPermissionResult.
            isGranted = w_e_s == PackageManager.PERMISSION_GRANTED
                    && c == PackageManager.PERMISSION_GRANTED;
        } else if (requestCode == REQUEST_WRITE_EXTERNAL_CODE) {
            if (w_e_s != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission_w_e_s}, requestCode);
            }
            isGranted = w_e_s == PackageManager.PERMISSION_GRANTED;
        }

        // Any other request code asks for nothing and returns false.
        return isGranted;
    }



    protected void showProgress(@NonNull String msg) {
        // Each call creates a new dialog and overwrites the field, so dismissProgress closes only
        // the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses and outside taps won't close it, so callers must call dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showMessage(@NonNull String msg) {
        // A Snackbar needs a view to anchor to, so the content root is used, with a Toast as the
        // fallback when it is absent.
        View rootView = findViewById(android.R.id.content);
        if (rootView != null)
            Snackbar.make(rootView, msg, BaseTransientBottomBar.LENGTH_SHORT).show();
        else
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_WRITE_EXTERNAL_CODE:
                // Relies on the camera-then-storage order used when the combined request was
                // built, and reports granted only if both are granted. An empty result array, as
                // when the prompt is interrupted, sends no callback.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) &&
                        permissions[1].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED);
                }
                break;

            case REQUEST_WRITE_EXTERNAL_CODE:
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;

            case REQUEST_CAMERA_CODE:
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                    onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;
        }
    }
}
