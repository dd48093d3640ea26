/*
 * Lists every entry of the assets folder "background" in a two-column grid and, when one is
 * picked, decodes it into AppConfig.logo and opens CropActivity, which works on that shared
 * bitmap. loadFrames fills imagePaths, and onThemeSelected indexes it by adapter position, so the
 * list must keep the order the adapter was given.
 */
package zenvitec.myphotophonedailer.act;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.SplashExit34.config.AppConfig;
import zenvitec.myphotophonedailer.adapter.ImageAdapter;
import zenvitec.myphotophonedailer.common.AppSettings;
import zenvitec.myphotophonedailer.common.OnThemeSelectedListener;

public class FrameActivity extends AppCompatActivity implements OnThemeSelectedListener {
    AppSettings appSettings;
    ArrayList<String> imagePaths;
    /**
     * Paths are built as folder/name relative to the asset root, the form AssetManager.open takes
     * later; on an IOException the list stays empty and the grid shows nothing.
     */
    private void loadFrames(String path) {
        imagePaths = new ArrayList<String >();

        AssetManager assetManager = getResources().getAssets();

        try {
            String[] imageFiles = assetManager.list(path);
            if (imageFiles != null){
                for(int i = 0; i < imageFiles.length; i++) {
                    imagePaths.add(path + "/" +imageFiles[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameList.setLayoutManager(new GridLayoutManager(FrameActivity.this, 2));
        frameList.setItemAnimator(new DefaultItemAnimator());
        frameAdapter = new ImageAdapter(this, imagePaths, this);
        frameList.setAdapter(frameAdapter);
    }
    private void bindViews() {
        frameList = findViewById(R.id.frame_listview);
    }

    /**
     * If decodeStream cannot read the asset it returns null, which is still stored and
     * CropActivity still opens; only an IOException from open or close stops the launch.
     */
    @Override
    public void onThemeSelected(int position) {
        Bitmap bitmap = null;
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            // The adapter position is an index into imagePaths.
            inputStream = assetManager.open(imagePaths.get(position));
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            AppConfig.logo = bitmap;
            startActivity(new Intent(FrameActivity.this, CropActivity.class));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    ImageAdapter frameAdapter;
    RecyclerView frameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        appSettings = AppSettings.getInstance(this);
        bindViews();
        // bindViews must run first, since loadFrames sets up frameList.
        loadFrames("background");

    }
}
