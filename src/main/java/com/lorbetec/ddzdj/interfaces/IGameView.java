/*
 * Empty interface for a game view that declares no methods.
 */
package com.lorbetec.ddzdj.interfaces;

public interface IGameView {
}
