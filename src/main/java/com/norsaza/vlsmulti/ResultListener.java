/*
 * Single-method callback that hands its caller one String result.
 */
package com.norsaza.vlsmulti;

public interface ResultListener {
    public void onResult(String result);
}
