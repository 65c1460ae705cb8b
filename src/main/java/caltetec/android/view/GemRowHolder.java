package caltetec.android.view;

public class GemRowHolder {
}
