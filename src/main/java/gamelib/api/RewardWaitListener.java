/*
 * Callback interface with one method, onRewardLoaded, taking no arguments.
 */
package gamelib.api;

public interface RewardWaitListener {
    void onRewardLoaded();
}
