/*
 * Carries the count captured in setMissions into fill, so the rows are rebuilt only on the UI
 * thread.
 */
package caltetec.android.view;

/**
 * Shows the missions again on the UI thread.
 */
final class AllMissionFill implements Runnable {
    private final AllMissionView owner;
    private final int count;

    AllMissionFill(AllMissionView owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        owner.fill(count);
    }
}
