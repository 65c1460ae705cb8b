package caltetec.android.view;

public class AchievementView extends MMO2LayOut {
}
