/*
 * Single-method callback that delivers a clicked item's uri string.
 */
package com.seldetro.mywarehouse;

public interface MyClickListener {
    void onClicked(String uri);
}
