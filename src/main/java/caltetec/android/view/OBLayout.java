package caltetec.android.view;

public class OBLayout extends MMO2LayOut {
}
