/*
 * Loads the native "encrob" library and initializes it at most once per process. Callers build a
 * Config, usually through Builder, and pass it to initialize. initialize loads the library, calls
 * nativeInit with the mode and debug flag, and turns on recording when asked. The result code and
 * timing go into static fields, so later calls return the first result without repeating the work.
 */
package com.pelnerex.assistant.encrob;

public final class Encrob {
    public static boolean initialized = false;
    /**
     * Holds 2 until initialize runs. After that it is 100 if loading failed, 101 if a native call
     * threw, or otherwise the value nativeInit returned.
     */
    public static int initResult = 2;
    /**
     * Stays -1 until initialize finishes, then holds the wall-clock milliseconds that call took.
     */
    public static long initCostMillis = -1;
    /**
     * Always null, so a new Builder starts without a logger unless its public field is set.
     */
    public static final Logger logger = null;
    public static final int defaultMode = Mode.SHARED.getValue();

    public enum Mode {
        SHARED(0),
        UNIQUE(1);

        public final int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Config {
        public Logger logger;
        public int mode;
        public boolean debuggable;
        public boolean recordable;

        public void setLogger(Logger logger) {
            this.logger = logger;
        }

        public Logger getLogger() {
            return this.logger;
        }

        public int getMode() {
            return this.mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setRecordable(boolean recordable) {
            this.recordable = recordable;
        }

        public boolean getRecordable() {
            return this.recordable;
        }

        public void setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
        }

        public boolean getDebuggable() {
            return this.debuggable;
        }
    }

    public static class Builder {
        public Logger logger;
        public int mode;
        public boolean debuggable;
        public boolean recordable;

        /**
         * Defaults are the static logger (null), SHARED mode (value 0), and debugging and
         * recording off. Only the mode has a fluent setter.
         */
        public Builder() {
            this.logger = Encrob.getLogger();
            this.mode = Encrob.getDefaultMode();
            this.debuggable = false;
            this.recordable = false;
        }

        public Builder withMode(Mode mode) {
            this.mode = mode.getValue();
            return this;
        }

        public Config build() {
            Config config = new Config();
            config.setLogger(this.logger);
            config.setMode(this.mode);
            config.setRecordable(this.recordable);
            config.setDebuggable(this.debuggable);
            return config;
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    public static int getDefaultMode() {
        return defaultMode;
    }

    public interface Logger {
        void log(String message);
    }

    /**
     * Synchronized so that concurrent callers share one attempt. initialized is set before any
     * work, so a failed first attempt is never retried and every later call returns that first
     * code.
     */
    public static synchronized int initialize(Config config) {
        if (initialized) {
            return initResult;
        }
        initialized = true;
        long start = System.currentTimeMillis();
        // A null config means Builder defaults: SHARED mode, no logger, both flags off.
        if (config == null)
            config = new Builder().build();
        // If the library did not load, the native methods would have nothing to bind to, so the
        // method returns 100 before calling any of them.
        if (!loadNativeLibrary(config)) {
            initResult = 100; // can not load the encrob library
            initCostMillis = System.currentTimeMillis() - start;
            return initResult;
        }
        try {
            initResult = nativeInit(config.getMode(), config.getDebuggable());
        } catch (Throwable e) {
            // Any Throwable, including UnsatisfiedLinkError for a missing symbol, becomes 101, and
            // the recording step below still runs.
            initResult = 101; // can not execute nativeInit
        }
        // The native flag is only ever switched on from here. A failure in this step overwrites
        // even a successful nativeInit result with 101.
        if (config.getRecordable()) {
            try {
                nativeSetRecordable(config.getRecordable());
            } catch (Throwable e) {
                initResult = 101; // can not execute nativeSetRecordable
            }
        }
        initCostMillis = System.currentTimeMillis() - start;
        return initResult;
    }


    /**
     * Catching Throwable turns an error from System.loadLibrary into false instead of a crash.
     * When a logger is present, it receives the library name before the load is attempted.
     */
    public static boolean loadNativeLibrary(Config config) {
        try {
            if (config != null && config.getLogger() != null) {
                config.getLogger().log("encrob");
            }
            System.loadLibrary("encrob");
        } catch (Throwable ignored) {
            return false;
        }
        return true;
    }

    private static native int nativeInit(int mode, boolean debuggable);

    private static native int nativeGetInitErrno();

    private static native String nativeToErrmsg(int errno);

    private static native void nativeSetRecordable(boolean recordable);
    private static native boolean nativeGetRecordable();
    private static native String nativeGetRecords(int opts);

    private static native void nativeSetDebuggable(boolean debuggable);

    private static native boolean nativeGetDebuggable();

    private static native int nativeGetMode();

    private static native String nativeGetArch();

    private static native String nativeGetVersion();
}
