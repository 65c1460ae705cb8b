package caltetec.android.view;

public class MissionView extends MMO2LayOut {
}
