// Plain stand-in for the tab listener of FlycoTabLayout, which is not served in a usable version;
// written from the app's calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener
{
    /**
     * A tab other than the current one was tapped; its page is now selected.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
