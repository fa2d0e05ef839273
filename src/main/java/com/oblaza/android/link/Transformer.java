/*
 * Declares one conversion from a value of type S to a result of type T.
 */
package com.oblaza.android.link;

public interface Transformer<S, T> {
    T transform(S source);
}
