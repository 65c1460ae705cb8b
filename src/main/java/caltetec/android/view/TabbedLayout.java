/*
 * Implemented by screens with a TabRow; TabClickListener calls selectTab with the tapped tab's
 * index.
 */
package caltetec.android.view;

/**
 * A screen with tabs: it is told which tab was tapped.
 */
interface TabbedLayout {
    void selectTab(int index);
}
