package caltetec.android.view;

public class FarmBuildingView extends MMO2LayOut {
}
