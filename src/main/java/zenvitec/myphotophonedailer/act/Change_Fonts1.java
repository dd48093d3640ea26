/*
 * A second font-picker screen, using the same layout and the same FontAdapter grid of the "fonts"
 * asset folder as Change_Fonts. It passes the folder name already lowercased. FontAdapter applies
 * a tapped font to Change_Fonts.fontTitle, which is a different static field from the fontTitle
 * declared here.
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

public class Change_Fonts1 extends AppCompatActivity  {

    /**
     * Static field filled by each onCreate. It is separate from Change_Fonts.fontTitle, the field
     * that FontAdapter writes to.
     */
    public static TextView fontTitle;
    RecyclerView recyclerView;
    ArrayList<FontItem> fontList;
    ImageView backButton;


    /**
     * Lists the folder under its lowercased name, wraps each file name in a FontItem and binds a
     * three-column grid. A null listing leaves no adapter, and an IOException goes to the caller.
     */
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

        // The recycler view must be bound before the fonts are loaded into it
        try {
            loadFonts("fonts");


        } catch (IOException e) {
            // A listing failure is only printed, and the grid then shows nothing.
            e.printStackTrace();
        }
    }

}
