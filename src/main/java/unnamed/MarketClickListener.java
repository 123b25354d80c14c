/*
 * Click listener that records statistics event "V3", then opens a market listing for a fixed
 * package with a fixed referrer string.
 */
package unnamed;

import android.view.View;

import com.norbelor.screenlock.DownloadDialogActivity;

public class MarketClickListener implements View.OnClickListener{
    final DownloadDialogActivity activity;
    public MarketClickListener(DownloadDialogActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        StatCounter.recordEvent("V3");
        ActivityActions.openMarket(this.activity, "com.norbelor.launcher", "referrer=aq_tranid%3dYOUR_TRANSACTION_ID%26pid%3dha_holasc_int%26c%3dholasc_gp");
    }
}
