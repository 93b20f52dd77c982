/*
 * Single-method callback whose implementers supply InitMainGame, taking no arguments.
 */
package com.lorbetec.ddzdj.interfaces;

public interface InitMainGameInterface {
     public void InitMainGame();
}
