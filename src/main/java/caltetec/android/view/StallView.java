package caltetec.android.view;

public class StallView extends MMO2LayOut {
}
