package caltetec.android.view;

public class SkillLayout extends MMO2LayOut {
}
