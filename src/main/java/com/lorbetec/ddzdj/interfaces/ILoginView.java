package com.lorbetec.ddzdj.interfaces;

/**
 * 登录界面回调
 * 
 */
public interface ILoginView {
}
