package caltetec.android.view;

public class EmpireBuildingView extends MMO2LayOut {
}
