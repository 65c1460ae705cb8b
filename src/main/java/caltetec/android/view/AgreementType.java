package caltetec.android.view;

public class AgreementType {
}
