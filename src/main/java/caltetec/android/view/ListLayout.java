package caltetec.android.view;

public class ListLayout extends MMO2LayOut {
}
