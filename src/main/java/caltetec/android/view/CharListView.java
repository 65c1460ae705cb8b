/*
 * Shows the characters from MainView.battleUnits as rows, plus a region popup filled from
 * Common.regionNames. updateState compares the vector it last showed with MainView.battleUnits by
 * reference. It posts a refresh when they differ, or when awaited regions have arrived.
 * setButtonsVisible(false) hides the buttons and starts that wait; refresh shows them again and
 * opens the popup.
 */
package caltetec.android.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * The account's characters (MainView.battleUnits). Tapping a character chooses it and enters the
 * game (result 8); the buttons create a character (result 9), delete the chosen one (result 7),
 * go back (result 1) and open the region list (result 4). In the region popup a region is chosen
 * (result 3) and the popup is closed (result 2).
 */
public class CharListView extends PanelLayout {
    /**
     * Static, so getSelectedModel returns the last chosen character even after this screen is
     * replaced.
     */
    private static Model selectedModel;
    private LinearLayout regionPopup;
    private LinearLayout buttonsHolder;
    private Button_MMO2[] buttons;
    private Vector shownUnits;
    /** Set while the region list is being fetched again. */
    private boolean waitingRegions;

    public CharListView(Context context, short viewId) {
        super(context, viewId, "", false);
        buttons = new Button_MMO2[] {
                addButton("New", 9), addButton("Delete", 7), addButton("Regions", 4), addButton("Back", 1)};
        fillCharacters();
    }

    /** The chosen character, null before one is chosen. */
    public static Model getSelectedModel() {
        return selectedModel;
    }

    private void fillCharacters() {
        clearRows();
        // The vector reference itself is kept so a replaced list is spotted by identity; changes
        // made inside the same vector are not noticed.
        shownUnits = MainView.battleUnits;
        if (shownUnits == null) {
            return;
        }
        for (int i = 0; i < shownUnits.size(); i++) {
            Model model = (Model) shownUnits.elementAt(i);
            // A null entry still gets an empty row, so row indexes stay aligned with the vector.
            addRow(model == null ? "" : model.name + "  Lv" + model.level, 8);
        }
    }

    @Override
    void onRowClicked(int index, int action) {
        if (shownUnits != null && index < shownUnits.size()) {
            selectedModel = (Model) shownUnits.elementAt(index);
            MainView.cityId = index;
        }
        super.onRowClicked(index, action);
    }

    /**
     * Rebuilds the list when the characters changed, and shows the regions once they came back
     * after a refetch.
     */
    @Override
    public void updateState() {
        // Only posts here; the rebuild itself runs in refresh on the UI thread.
        if (shownUnits != MainView.battleUnits || (waitingRegions && Common.regionNames != null)) {
            post(new CharListRefresh(this));
        }
    }

    void refresh() {
        if (shownUnits != MainView.battleUnits) {
            fillCharacters();
        }
        // The popup opens once per wait, because setButtonsVisible(true) clears waitingRegions
        // before showRegions runs.
        if (waitingRegions && Common.regionNames != null) {
            setButtonsVisible(true);
            showRegions();
        }
    }

    public void setLoaded(boolean loaded) {
        if (loaded) {
            // Clearing the shown list makes the next refresh rebuild the rows even when
            // MainView.battleUnits is the same vector.
            shownUnits = null;
            post(new CharListRefresh(this));
        }
    }

    public void setButtonsVisible(boolean visible) {
        // Hidden buttons mean regions are being fetched; showing them ends that wait.
        waitingRegions = !visible;
        for (Button_MMO2 button : buttons) {
            button.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /** Shows the region names of Common.regionNames; tapping one chooses it (result 3). */
    void showRegions() {
        // Any open popup is removed first, so repeated calls never stack popups.
        closePopup();
        regionPopup = new LinearLayout(context);
        regionPopup.setOrientation(LinearLayout.VERTICAL);
        String[] names = Common.regionNames;
        for (int i = 0; names != null && i < names.length; i++) {
            TextView row = new TextView(context);
            row.setText(names[i]);
            row.setId(i);
            row.setOnClickListener(new RegionClickListener(this));
            regionPopup.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(regionPopup);
        // The popup is two thirds of the width by half the height, centred: on a 480 by 800 screen
        // it is 320 by 400 at (80, 200).
        addView(scroll, new LayoutParams(ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight / 2,
                ViewDraw.screenWidth / 6, ViewDraw.screenHeight / 4));
    }

    public String getRegionName(int index) {
        String[] names = Common.regionNames;
        // An out-of-range index, or no regions, gives null.
        return names != null && index >= 0 && index < names.length ? names[index] : null;
    }

    public void clearRegions() {
        if (regionPopup != null) {
            // Empties the rows but leaves the popup on screen.
            regionPopup.removeAllViews();
        }
    }

    public void closePopup() {
        if (regionPopup != null && regionPopup.getParent() != null) {
            // The popup's parent is the ScrollView wrapping it, and that wrapper is what was added
            // to this layout.
            removeView((ScrollView) regionPopup.getParent());
        }
        regionPopup = null;
    }
}
