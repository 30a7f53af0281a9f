/*
 * Tests SdkInitializer.findId, which looks up a resource id by name and type in each package
 * listed in packageNames and gives 0 when none has it.
 */
package com.pelnerex.assistant.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.pelnerex.assistant.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void findsIdsByNameAcrossRegisteredPackages() {
        TestHost.start();
        assertNotEquals(0, SdkInitializer.findId("jza_dialog_confirm", "layout"));
        assertEquals(SdkInitializer.findId("Theme.Jza.CommonDialog", "style"), SdkInitializer.Style.commonDialog);
        // The SDK's own packages have no string named ok, so the lookup gives 0.
        assertEquals(0, SdkInitializer.findId("ok", "string"));

        // packageNames is static and shared by every test, so the added package is removed in
        // finally.
        SdkInitializer.packageNames.add("android");
        try {
            assertEquals(android.R.string.ok, SdkInitializer.findId("ok", "string"));
        } finally {
            SdkInitializer.packageNames.remove("android");
        }
    }
}
