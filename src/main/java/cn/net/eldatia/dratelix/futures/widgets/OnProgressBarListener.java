/*
 * Callback carrying a current time and a duration when progress changes.
 */
package cn.net.eldatia.dratelix.futures.widgets;

public interface OnProgressBarListener {
	public void onProgressChange(int curTime, int duration);
}
