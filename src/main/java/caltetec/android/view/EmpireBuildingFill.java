/*
 * Runnable posted by EmpireBuildingView.setBuildings, so that fill rebuilds the building rows on
 * the view's UI thread.
 */
package caltetec.android.view;

/**
 * Shows a country's buildings again on the UI thread.
 */
final class EmpireBuildingFill implements Runnable {
    private final EmpireBuildingView owner;

    EmpireBuildingFill(EmpireBuildingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fill();
    }
}
