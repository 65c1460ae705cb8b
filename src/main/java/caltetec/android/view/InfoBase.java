package caltetec.android.view;

public class InfoBase {
}
