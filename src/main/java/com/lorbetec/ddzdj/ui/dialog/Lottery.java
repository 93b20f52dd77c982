package com.lorbetec.ddzdj.ui.dialog;

/**
 * A lottery prize, as PrizeInterface names it. Nothing else uses it yet.
 */
public class Lottery {
}
