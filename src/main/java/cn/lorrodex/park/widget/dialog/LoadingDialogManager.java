package cn.lorrodex.park.widget.dialog;

/**
 * A loading dialog of its own for work outside ResponseObserver (e.g. loading the captcha image),
 * so the end of a request does not close it.
 */
public class LoadingDialogManager extends RequestLoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }
}
