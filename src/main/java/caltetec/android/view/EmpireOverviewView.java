package caltetec.android.view;

public class EmpireOverviewView extends MMO2LayOut {
}
