// Stand-in for the Unity engine's UnityPlayer, which is not served by any registry. The engine
// itself is not rebuilt: only the static field that TrainApi.init(String) reads by reflection.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
