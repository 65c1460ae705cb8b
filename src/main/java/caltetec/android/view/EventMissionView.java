package caltetec.android.view;

public class EventMissionView extends MMO2LayOut {
}
