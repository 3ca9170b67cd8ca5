/*
 * Checks that the running application has set CrashHandler as the default uncaught-exception
 * handler. It then calls the handler's handleException step directly by reflection and reads
 * crash.log from the app's cache log folder. The log must hold the exception's line, its cause's
 * line and a versionName= line.
 */
package com.fenrovio.doorbell;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void theApplicationInstallsItAndACrashIsWrittenToCrashLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.server.baseUrl(); // the stand-ins' settings come before the app's first use of them
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // uncaughtException ends the process after this step; the test runs only the step.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        // getDeclaredMethod finds the method whatever its access, and setAccessible lets invoke
        // call it from this class.
        handle.setAccessible(true);
        handle.invoke(handler, new IllegalStateException("boom", new ArithmeticException("root cause")));

        File log = new File(CommentUtils.getCachePath(app) + DoorBellConfig.logCacheDir, "crash.log");
        // When no file was written, readAllBytes throws NoSuchFileException, so the test fails
        // here rather than at an assertion.
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertTrue(text.contains("ArithmeticException: root cause"));
        assertTrue(text.contains("versionName="));
    }
}
