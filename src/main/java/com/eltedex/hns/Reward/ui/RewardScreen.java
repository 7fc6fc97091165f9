package com.eltedex.hns.Reward.ui;

import android.app.Activity;

/**
 * Opened from the menus and from Dashboard. The manifest gives it its title; it holds nothing else.
 */
public class RewardScreen extends Activity {

}
