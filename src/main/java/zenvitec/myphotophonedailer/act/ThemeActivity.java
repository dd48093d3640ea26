/*
 * Shows a grid of themes filled by ThemeAdapter, which gets this activity twice, once as context
 * and once as its activity argument. The back row only finishes the screen.
 */
package zenvitec.myphotophonedailer.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import zenvitec.myphotophonedailer.R;
import zenvitec.myphotophonedailer.adapter.ThemeAdapter;
import zenvitec.myphotophonedailer.common.AppSettings;

public class ThemeActivity extends Activity {
    GridView themeGrid;
    ThemeAdapter themeAdapter;

    AppSettings appSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_themes);

        appSettings = AppSettings.getInstance(ThemeActivity.this);

        themeGrid = findViewById(R.id.list_themes);
        // The adapter must be built after setContentView, once themeGrid has been found.
        themeAdapter = new ThemeAdapter(this, this);
        themeGrid.setAdapter(themeAdapter);


        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
