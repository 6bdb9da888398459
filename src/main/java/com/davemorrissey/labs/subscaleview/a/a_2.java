/*
 * Produces new T instances by reflectively calling the stored class's no-argument constructor.
 */
package com.davemorrissey.labs.subscaleview.a;

/**
 * {@link b_2} based on {@link Class#newInstance()}.
 */
public class a_2<T> implements b_2<T> {
    private Class<? extends T> a;

    public a_2(Class<? extends T> clazz) {
        this.a = clazz;
    }

    @Override
    public T make() throws IllegalAccessException, InstantiationException {
        // Without an accessible no-argument constructor, this throws IllegalAccessException or
        // InstantiationException to the caller.
        return a.newInstance();
    }
}
