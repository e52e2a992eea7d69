/*
 * Stand-in for the offers SDK's DiagnosticsActivity (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.debug;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import co.braviria.sdk.R;
import co.braviria.sdk.debug.tabs.InfoTabActivity;
import co.braviria.sdk.debug.tabs.RegionsTabActivity;

/** The SDK's diagnostics screen: a tab with the SDK's settings and one with its regions. */
public class DiagnosticsActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("info").setIndicator(getString(R.string.vmob_diagnostics_endpoints))
                .setContent(new Intent(this, InfoTabActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("regions").setIndicator(getString(R.string.vmob_diagnostics_regions_geo))
                .setContent(new Intent(this, RegionsTabActivity.class)));
    }
}
