package com.cydaria;

import com.cydaria.components.LocaleAppCompatActivity;

/**
 * The dialog-styled screen that explains the power saver, whose button is ActivityClickHandler
 * kind 0 (picture-in-picture or stop, then close). Nothing in this tree opens it, and its layout
 * is not part of the tree.
 */
public class DialogPowerSaverExplainerActivity extends LocaleAppCompatActivity {
}
