/*
 * Callback that gets the database id of the tapped password entry.
 */
package com.seldetro.mywarehouse;

interface onClickedItem {
    void onClicked(int id);
}
