package com.dalsafen.global_Interface;

/**
 * Answer of the yes/no dialog shown by GlobalMethods.showCommonCustomDialog.
 */
public interface CommonInterfaceAdClick {
    void onClickYes();

    void onClickNo();
}
