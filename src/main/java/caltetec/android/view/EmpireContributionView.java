package caltetec.android.view;

public class EmpireContributionView extends MMO2LayOut {
}
