package apps.dms.com.HealthHub.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.dms.com.HealthHub.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shows one image file full screen. Tapping it or pressing back opens ShowItemAttachedFiles with
 * the file's path and "pos", and closes this screen.
 */
public class FullScreenPreview extends ActionBarActivity {

    Bitmap bitmap;
    Bundle bun;
    String img;
    ImageView imgview;
    LinearLayout fullscreen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen);
        bun = getIntent().getExtras();
        // The "img" extra must be a file path. If the file cannot be opened, the exception is only
        // logged and the bitmap stays null, so a blank view is shown.
        img = bun.getString("img");
        File imgfile = new File(img);
        Uri uri = Uri.fromFile(imgfile);
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        imgview = (ImageView) findViewById(R.id.bigimg);
        imgview.setImageBitmap(bitmap);

        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), ShowItemAttachedFiles.class);
                in.putExtra("img",img);
                in.putExtra("pos", bun.getInt("pos"));
                startActivity(in);
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, so this screen is already finishing when the next
        // one starts.
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(), ShowItemAttachedFiles.class);
        in.putExtra("img",img);
        in.putExtra("pos", bun.getInt("pos"));
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        startActivity(in);
        finish();

    }
}
