package caltetec.android.view;

public class AlchemistView extends MMO2LayOut {
}
