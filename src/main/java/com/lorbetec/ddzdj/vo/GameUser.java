package com.lorbetec.ddzdj.vo;

/**
 * The signed-in user; Database.USER has none.
 */
public class GameUser {
}
