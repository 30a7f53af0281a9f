package com.pelnerex.assistant.encrob;

import static org.junit.Assert.assertEquals;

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
}
