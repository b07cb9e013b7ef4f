// Stand-in for the signal SDK's handler base: a main-looper Handler whose annotated methods receive SDK messages.
package com.zalvinor.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public YYHandler() {
        super(Looper.getMainLooper());
    }
}
