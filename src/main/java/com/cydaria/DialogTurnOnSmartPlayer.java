package com.cydaria;

import com.cydaria.components.LocaleAppCompatActivity;

/**
 * The dialog-styled screen that asks to turn on the smart (floating) player, whose buttons are
 * DialogClickHandler kind 0 (open the overlay permission screen) and DialogActionClickListener
 * kind 0 (close). Nothing in this tree opens it, and its layout is not part of the tree.
 */
public class DialogTurnOnSmartPlayer extends LocaleAppCompatActivity {
}
