/*
 * Gives subclasses the first chance at uncaught exceptions and passes declined ones to the handler
 * that was the default when the subclass was constructed.
 */
package com.rensaro.maiya.exception;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 未捕获异常的处理基类：子类在 handlerException 里处理异常，返回 false 表示没有处理，
 * 交回原来的默认处理器。
 */
public abstract class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {

    protected final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Captured once, at construction. If it is null, declined exceptions go nowhere.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public abstract boolean handlerException(Throwable ex);

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handlerException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
