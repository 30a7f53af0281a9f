package com.pelnerex.assistant.encrob;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncrobTest {

    private static int initializeAnew(Encrob.Config config) {
        Encrob.initialized = false;
        return Encrob.initialize(config);
    }

    @Test
    public void initializesOncePerProcessAndReportsFailures() {
        assertEquals(0, initializeAnew(null));
        Encrob.Config other = new Encrob.Builder().withMode(Encrob.Mode.UNIQUE).build();
        other.setMode(7);
        assertEquals(0, Encrob.initialize(other));

        // The native call throws for a mode that it does not know.
        assertEquals(101, initializeAnew(other));

        Encrob.Config unloadable = new Encrob.Builder().build();
        unloadable.setLogger(message -> {
            throw new UnsatisfiedLinkError(message);
        });
        assertEquals(100, initializeAnew(unloadable));
    }

    /**
     * Runs in a JVM of its own, where no earlier call has loaded the library: the library loads
     * once per process, so only there does this call show whether it loads it.
     */
    @Test
    public void loadsTheLibraryWhenALoggerIsSet() throws Exception {
        Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=target/native",
                "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
                EncrobTest.class.getName()).inheritIO().start();
        assertEquals(0, java.waitFor());
    }

    public static void main(String[] args) {
        Encrob.Config config = new Encrob.Builder().build();
        config.setLogger(message -> System.out.println("[log] " + message));
        System.exit(Encrob.initialize(config));
    }
}
