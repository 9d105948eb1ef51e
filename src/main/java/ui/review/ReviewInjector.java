package ui.review;

/**
 * Injects a ReviewVideoDialog; implemented by the fragment component.
 */
public interface ReviewInjector {
    void inject(ReviewVideoDialog dialog);
}
