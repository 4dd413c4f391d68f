/*
 * Extends the Unity player activity and adds only a context field that starts as null.
 */
package com.robot;

import android.content.Context;

import com.unity3d.player.UnityPlayerActivity;

public class UnityTestActivity extends UnityPlayerActivity {

	Context context = null;

}
