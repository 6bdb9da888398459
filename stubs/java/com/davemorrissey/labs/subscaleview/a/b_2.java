// Stand-in for the SubsamplingScaleImageView fork's obfuscated factory interface (stock DecoderFactory),
// which the first commit's a_2 implements.
package com.davemorrissey.labs.subscaleview.a;

public interface b_2<T> {
    T make() throws IllegalAccessException, InstantiationException;
}
