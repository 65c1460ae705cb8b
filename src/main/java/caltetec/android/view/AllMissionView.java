package caltetec.android.view;

public class AllMissionView extends MMO2LayOut {
}
