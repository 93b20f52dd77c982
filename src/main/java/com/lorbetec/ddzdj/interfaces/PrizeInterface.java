/*
 * Callback with one method that turns a Lottery object into a String.
 */
package com.lorbetec.ddzdj.interfaces;

import com.lorbetec.ddzdj.ui.dialog.Lottery;

public interface PrizeInterface {
       public String prizeName(Lottery prize);
}
