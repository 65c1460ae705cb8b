package caltetec.android.view;

public class NearbyPlayerView extends MMO2LayOut {
}
