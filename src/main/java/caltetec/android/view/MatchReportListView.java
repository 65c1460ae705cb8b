package caltetec.android.view;

public class MatchReportListView extends MMO2LayOut {
}
