/*
 * Shows a start label in a bundled bold font, and tapping it leads to SelectActivity, either at
 * once or after an interstitial closes. onCreate hands the layout to the base class's initialize,
 * then calls setContentView, then wires the label. setupStartClick relies on initStartText having
 * already set startTextView.
 */
package com.brisalix.karaoke;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisalix.karaoke.entity.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class MainActivity extends BaseInterstitialActivity {

    private TextView startTextView;

    private void initStartText() {
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        startTextView = findViewById(R.id.tvStart);
        startTextView.setTypeface(customFont);
    }

    private void setupStartClick() {
        startTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready, navigation waits for onAdClosed, which opens SelectActivity
                // once the ad is dismissed; otherwise the next screen opens at once.
                if (hasLoadedInterstitial()) {
                    showLoadedInterstitial();
                } else openSelectActivity();
            }
        });
    }

    private void openSelectActivity () {
        Intent intent = new Intent(this, SelectActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from SelectActivity does not
        // return to the start label.
        finish();
    }

    @Override
    public void onAdClosed(Interstitial interstitial) {
        super.onAdClosed(interstitial);
        loadInterstitial(interstitial);
        openSelectActivity();
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called directly here, hence the MissingSuperCall suppression; the
        // base initialize receives the state and layout first.
        super.initialize(savedInstanceState, R.layout.activity_main, 1);
        setContentView(R.layout.activity_main);
        initStartText();
        setupStartClick();
    }
}
