package com.ixtero.sdk.report;

import android.util.Log;

import com.ixtero.framework.utils.FlavorsUtil;

/**
 * Reports the framework's errors to the log, under the flavour's tag.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable error) {
        Log.e(FlavorsUtil.getLogTag(), "error reported", error);
    }
}
