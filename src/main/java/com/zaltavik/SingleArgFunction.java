package com.zaltavik;

/**
 * A callback with one argument, for CustomFutureTask.
 */
interface SingleArgFunction<T> {
    void apply(T arg);
}
