/*
 * Generic mutable box with one public value field, which is null until assigned.
 */
package com.ralnenix.karaoke.holder;

public class Holder<T> {
    public T value;
}
