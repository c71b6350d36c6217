/*
 * Inflates the result layout in onCreate and puts the bitmap decoded from the file path in the
 * intent into its one image view.
 */
package lovely.flower.photo.frame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The result screen shows the picture saved at the "imagePath" extra.
 */
public class SaveImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        ImageView savedImage = findViewById(R.id.ivSavedImage);
        // decodeFile reads the whole file at full size; when the file can't be decoded it returns
        // null and the view shows nothing.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
    }
}
