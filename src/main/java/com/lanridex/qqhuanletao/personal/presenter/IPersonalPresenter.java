/*
 * Declares the action that opens the app wall from the personal screen.
 */
package com.lanridex.qqhuanletao.personal.presenter;

public interface IPersonalPresenter {
    void goAppWall();
}
