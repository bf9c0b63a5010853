package com.alnolia.fidocombo.authenticator.common.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void showsTheLicenceText() {
        LicenseActivity activity = Robolectric.setupActivity(LicenseActivity.class);
        TextView first = activity.findViewById(activity.getResources().getIdentifier("tv1", "id", activity.getPackageName()));
        TextView fourth = activity.findViewById(activity.getResources().getIdentifier("tv4", "id", activity.getPackageName()));
        assertTrue(first.getText().toString().startsWith("FIDO UAF authenticator"));
        assertTrue(fourth.getText().toString().contains("Apache License"));
    }
}
