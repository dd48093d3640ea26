/*
 * Lists every font file in the assets folder "fonts" and shows them in a three-column grid through
 * FontAdapter. The title view is kept in a static field so that FontAdapter's click handler can
 * apply the tapped font to it. Both the back image and the system back finish the screen.
 */
package zenvitec.myphotophonedailer.act;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.FontAdapter;
import zenvitec.myphotophonedailer.model.FontItem;

public class Change_Fonts extends AppCompatActivity {

    /**
     * Set again by each onCreate. FontAdapter writes the chosen typeface into this field from
     * outside the activity.
     */
    public static TextView fontTitle;
    RecyclerView recyclerView;
    ArrayList<FontItem> fontList;
    ImageView backButton;


    public void loadFonts(String folderName) throws IOException {
        this.fontList = new ArrayList();
        AssetManager assetManager = getResources().getAssets();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        String[] fonts = assetManager.list(folderName.toLowerCase());
        if (fonts != null) {
            for (String font : fonts) {
                this.fontList.add(new FontItem(folderName.toLowerCase(), font));
            }
            this.recyclerView.setAdapter(new FontAdapter(this.fontList, this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change__fonts);

        fontTitle = findViewById(R.id.Txt_FontChanger);
        recyclerView = findViewById(R.id.font_recycler_view);
        backButton = findViewById(R.id.img_Back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        try {
            // Assets are read from the lowercased name, "fonts".
            loadFonts("Fonts");

        } catch (IOException e) {
            // When the listing fails, the error is only printed and the grid stays empty.
            e.printStackTrace();
        }
    }



}
