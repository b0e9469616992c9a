/*
 * Checks PermissionsUtils against Robolectric's granted permissions. With only fine location
 * granted, getPermissionsNotGranted filters the asked list down to the permissions not granted.
 * checkPermissionsGranted answers for one permission at a time.
 */
package com.ixmeto.safedome.utils.system;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilsTest {

    @Test
    public void reportsOnlyThePermissionsNotGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // Only fine location is granted and camera is not, so each call below sees one of each.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // PermissionsUtils is a Kotlin object, reached from Java through INSTANCE.
        PermissionsUtils utils = PermissionsUtils.INSTANCE;
        // From a list of one granted and one ungranted permission, only the ungranted one comes
        // back.
        assertEquals(singletonList(Manifest.permission.CAMERA), utils.getPermissionsNotGranted(app,
                asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)));
        assertTrue(utils.checkPermissionsGranted(app, Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(utils.checkPermissionsGranted(app, Manifest.permission.CAMERA));
    }
}
