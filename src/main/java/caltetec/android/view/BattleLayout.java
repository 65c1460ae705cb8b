package caltetec.android.view;

public class BattleLayout extends PanelLayout {
    public BattleLayout(android.content.Context context, short viewId) {
        super(context, viewId, "");
    }
}
