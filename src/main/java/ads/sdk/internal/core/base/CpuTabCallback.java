package ads.sdk.internal.core.base;

/**
 * A content page that takes part in back handling and pull-to-refresh.
 */
public interface CpuTabCallback {
    /** Returns true if the page consumed the back press. */
    boolean onBackPressed();

    /** Returns true if the page's list is scrolled to the top. */
    boolean isListTop();
}
