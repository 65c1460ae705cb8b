package caltetec.android.view;

public class BuildingPanel {
}
