/*
 * Builds the about screen: it inflates a toolbar frame, titles it, sets the up arrow and sends one
 * event log based on the launch intent, then puts an AboutPageFragment into the fragment container
 * on first creation.
 */
package com.samsung.android.mdx.welneza.view.about;

import android.content.Intent;
import android.os.Bundle;

import app.welneza.databinding.FrameToolbarBinding;
import com.samsung.android.mdx.welneza.common.biggdata.Logging;
import com.samsung.android.mdx.welneza.view.ViewIds;
import com.samsung.android.mdx.welneza.view.StringIds;

public final class AboutPageActivity extends AboutActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        var binding = FrameToolbarBinding.inflate(getLayoutInflater());
        binding.setTitle(getString(StringIds.aboutPageTitle));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        var intent = getIntent();
        // fromLite is true when the intent is null or its from_lite extra is missing or false, and
        // false only when that extra is true.
        var fromLite = !(intent != null && intent.getBooleanExtra("from_lite", false));

        var actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(fromLite);
        }

        Logging.BaseLog.Companion companion = Logging.BaseLog.Companion;
        Logging.EventLog eventLog;
        // Only the event's first code follows fromLite; the second code is the same in both
        // branches.
        if (fromLite) {
            eventLog = new Logging.EventLog("Medi03", "Medi101", null, null, false);
        } else {
            eventLog = new Logging.EventLog("Medi00", "Medi101", null, null, false);
        }
        companion.send(eventLog);

        // On recreation the fragment manager restores the fragment itself, so replacing it again
        // would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, new AboutPageFragment()).commit();
        }
    }
}
