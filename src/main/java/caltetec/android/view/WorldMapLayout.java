package caltetec.android.view;

public class WorldMapLayout extends PanelLayout {
    public WorldMapLayout(android.content.Context context, short viewId) {
        super(context, viewId, "");
    }
}
