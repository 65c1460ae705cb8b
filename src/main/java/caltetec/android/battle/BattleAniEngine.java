package caltetec.android.battle;

public class BattleAniEngine {
}
