/*
 * Receives one result of type R through onResult.
 */
package com.oblaza.android.data;

public interface Callback<R> {
  void onResult(R result);
}
