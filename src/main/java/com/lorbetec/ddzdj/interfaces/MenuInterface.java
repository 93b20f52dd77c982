/*
 * Single-method callback whose implementers supply setInfo, with no arguments or result.
 */
package com.lorbetec.ddzdj.interfaces;

public interface MenuInterface {
       public void setInfo();

}
