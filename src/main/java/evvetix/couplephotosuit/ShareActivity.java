/*
 * Shows the bitmap held in AppConstants.finalBitmap and, on the share button, sends the file at
 * AppConstants.savedImagePath as a JPEG stream through a chooser. Both static values must be set
 * before this screen is used; nothing arrives through its intent.
 */
package evvetix.couplephotosuit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import evvetix.couplephotosuit.util.AppConstants;

import java.io.File;

/**
 * Shows the saved picture and shares the saved file.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.ivShareImage)).setImageBitmap(AppConstants.finalBitmap);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                // The file URI is built from the saved path when the button is tapped, not when
                // the screen is created.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppConstants.savedImagePath)));
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
