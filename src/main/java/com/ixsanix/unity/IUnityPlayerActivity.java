package com.ixsanix.unity;

/**
 * Marks the activity that holds Unity's player, the one the launcher opens.
 */
public interface IUnityPlayerActivity {
}
