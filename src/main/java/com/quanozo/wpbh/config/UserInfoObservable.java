package com.quanozo.wpbh.config;

import java.util.Observable;

/**
 * Description 用户信息变化通知：add_tcj, logout, change_task, change_account, add_account
 */
public class UserInfoObservable extends Observable {

    public void setChanged(String tag) {
        // Observable.notifyObservers does nothing unless setChanged was called first, so the order
        // matters.
        setChanged();
        notifyObservers(tag);
    }
}
