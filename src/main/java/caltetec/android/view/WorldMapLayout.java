package caltetec.android.view;

public class WorldMapLayout extends MMO2LayOut {
}
